package app.tasks.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * The outcome of an asynchronous job: a result, an exception or a cancellation, set once through
 * its TaskCompletionSource. A listener added before or after completion hears of it once.
 */
public class Task<TResult> {
    private final Object lock = new Object();
    @GuardedBy("lock")
    private boolean complete;
    @GuardedBy("lock")
    private boolean canceled;
    @GuardedBy("lock")
    private TResult result;
    @GuardedBy("lock")
    private Exception exception;
    // Called inline on completion; each one dispatches to its own executor.
    @GuardedBy("lock")
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    Task() {
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * @throws ExecutionException    wrapping the exception of a failed task
     * @throws CancellationException for a cancelled task
     */
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is canceled");
            }
            if (exception != null) {
                throw new ExecutionException(exception);
            }
            return result;
        }
    }

    /** The exception of a failed task, or null. */
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return addListener(new OnSuccessTask<TResult>(executor, listener));
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(new OnFailureTask<TResult>(executor, listener));
    }

    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return addListener(task -> {
            if (task.isCanceled()) {
                executor.execute(listener::onCanceled);
            }
        });
    }

    /**
     * Runs continuation on executor with this task's result once it succeeds; the returned task
     * completes as the task that the continuation returns does. A failure or cancellation of this
     * task, or an exception thrown by the continuation, is passed on without running it.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<>();
        addListener(new ContinuationForwarder<>(executor, continuation, source));
        return source.getTask();
    }

    private Task<TResult> addListener(OnCompleteListener<TResult> listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    void complete(TResult value, Exception failure, boolean cancel) {
        List<OnCompleteListener<TResult>> toNotify;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            canceled = cancel;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : toNotify) {
            listener.onComplete(this);
        }
    }
}
