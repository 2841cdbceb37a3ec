/*
 * Callback that addOnCanceledListener runs through its executor once a task is cancelled.
 */
package app.tasks.internal;

public interface OnCanceledListener {
    void onCanceled();
}
