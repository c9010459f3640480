/*
 * Callback that receives the Exception an operation failed with, such as a throwing continuation.
 */
package app.tasks.continuation;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
