package app.tasks.internal;

/**
 * Thrown by Task.getResult for a failed task; its cause is the task's exception.
 */
public class ExecutionException extends RuntimeException {
    public ExecutionException(Throwable cause) {
        super(cause);
    }
}
