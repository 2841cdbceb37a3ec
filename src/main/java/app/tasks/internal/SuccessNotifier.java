/*
 * Passes a successful task's result to the OnSuccessTask listener when the executor runs it. It
 * re-reads the listener under the owner's lock, skipping a null one and calling it while that lock
 * is held.
 */
package app.tasks.internal;

final class SuccessNotifier implements Runnable {
    private final OnSuccessTask owner;
    private final Task task;

    SuccessNotifier(OnSuccessTask onSuccessTask, Task task) {
        owner = onSuccessTask;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.successListener != null) {
                owner.successListener.onSuccess(task.getResult());
            }
        }
    }
}
