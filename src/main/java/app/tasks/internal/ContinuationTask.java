/*
 * Runs the continuation for a completed task and routes every outcome to the owning
 * ContinuationForwarder, whose callbacks settle its source. A throw from getResult or then ends
 * the source at once as a failure or cancellation. Otherwise the returned task gets the owner
 * attached, and its outcome is forwarded later.
 */
package app.tasks.internal;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinuationTask implements Runnable {
    private final ContinuationForwarder owner;
    private final Task task;

    ContinuationTask(ContinuationForwarder continuationForwarder, Task task) {
        owner = continuationForwarder;
        this.task = task;
    }

    @Override
    public final void run() {
        Task then;
        try {
            then = owner.continuation.then(task.getResult());
        } catch (ExecutionException e) {
            // Unwraps the cause when it is an Exception so the source fails with the underlying
            // error; a null or non-Exception cause leaves the wrapper as the failure.
            if (e.getCause() instanceof Exception) {
                owner.onFailure((Exception) e.getCause());
            } else {
                owner.onFailure(e);
            }
            return;
        } catch (CancellationException canceled) {
            owner.onCanceled();
            return;
        } catch (Exception exception) {
            owner.onFailure(exception);
            return;
        }
        // A null result would leave no task to listen to, so the source is failed here rather than
        // never completing.
        if (then == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        Executor executor = TaskExecutors.MAIN_THREAD;
        // The returned task's outcome (result, failure or cancellation) reaches the source through
        // exactly one of the owner's listener methods.
        then.addOnSuccessListener(executor, owner);
        then.addOnCanceledListener(executor, owner);
        then.addOnFailureListener(executor, owner);
    }
}
