/*
 * Completion callback a Task keeps and calls inline when it completes.
 */
package app.tasks.internal;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
