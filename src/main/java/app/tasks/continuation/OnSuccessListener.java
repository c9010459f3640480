/*
 * Callback that receives the successful result value of type TResult.
 */
package app.tasks.continuation;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
