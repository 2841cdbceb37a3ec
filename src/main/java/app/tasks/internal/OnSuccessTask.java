/*
 * Turns a completion callback into a success-only one: onComplete ignores failed or canceled tasks
 * and otherwise queues a SuccessNotifier on the executor. The listener field is shared with that
 * runnable and read under lock.
 */
package app.tasks.internal;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class OnSuccessTask<TResult> implements OnCompleteListener<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    @GuardedBy("lock")
    OnSuccessListener<? super TResult> successListener;

    public OnSuccessTask(Executor executor, OnSuccessListener<? super TResult> onSuccessListener) {
        this.executor = executor;
        this.successListener = onSuccessListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                // Checked here so nothing is queued for a null listener; SuccessNotifier checks
                // again because the lock is released before the executor runs it.
                if (this.successListener == null) {
                    return;
                }
            }
            executor.execute(new SuccessNotifier(this, task));
        }
    }
}
