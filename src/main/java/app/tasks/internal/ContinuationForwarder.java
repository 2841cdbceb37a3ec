/*
 * Chains a follow-up task onto a finished one and mirrors the follow-up's outcome into a
 * completion source. onComplete queues a ContinuationTask on the executor, which calls the
 * continuation and attaches this object to the returned task as its success, failure and
 * cancellation listener. Each of those callbacks settles the shared source.
 */
package app.tasks.internal;

import java.util.concurrent.Executor;

final class ContinuationForwarder<TResult, TContinuationResult> implements OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult>, OnCompleteListener<TResult> {
    private final Executor executor;
    /**
     * Package-private so ContinuationTask can call then() on it directly.
     */
    final Continuation<TResult, TContinuationResult> continuation;
    private final TaskCompletionSource<TContinuationResult> source;

    public ContinuationForwarder(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskCompletionSource<TContinuationResult> taskCompletionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = taskCompletionSource;
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        source.setResult(result);
    }

    @Override
    public final void onFailure(Exception exception) {
        source.setException(exception);
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        executor.execute(new ContinuationTask(this, task));
    }

    @Override
    public final void onCanceled() {
        source.setCanceled();
    }
}
