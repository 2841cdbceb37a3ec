/*
 * Delivers a failed task's exception to the OnFailureTask listener when the executor runs it. It
 * re-reads the listener under the owner's lock, so a null listener is skipped and the callback
 * runs while that lock is held.
 */
package app.tasks.internal;

final class FailureNotifier implements Runnable {
    private final OnFailureTask owner;
    private final Task task;

    FailureNotifier(OnFailureTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.failureListener != null) {
                owner.failureListener.onFailure(task.getException());
            }
        }
    }
}
