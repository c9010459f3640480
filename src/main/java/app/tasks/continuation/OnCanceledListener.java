/*
 * Callback with no arguments, invoked to report a cancelled outcome.
 */
package app.tasks.continuation;

public interface OnCanceledListener {
    void onCanceled();
}
