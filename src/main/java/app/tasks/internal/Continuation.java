package app.tasks.internal;

/**
 * The next step after a successful task: takes its result and returns the task that carries on.
 */
public interface Continuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
