/*
 * Turns a completion callback into a failure-only one: onComplete skips tasks that succeeded or
 * were canceled and otherwise queues a FailureNotifier on the executor. The listener field is
 * shared with that runnable and read under lock.
 */
package app.tasks.internal;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class OnFailureTask<TResult> implements OnCompleteListener<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    @GuardedBy("lock")
    OnFailureListener failureListener;

    public OnFailureTask(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.failureListener = onFailureListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (this.lock) {
                // Checked here so nothing is queued for a null listener; FailureNotifier checks
                // again because the lock is released before the executor runs it.
                if (this.failureListener == null) {
                    return;
                }
            }
            executor.execute(new FailureNotifier(this, task));
        }
    }
}
