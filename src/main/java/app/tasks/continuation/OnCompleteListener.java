/*
 * Callback that receives the finished Task; Task.complete calls each registered one.
 */
package app.tasks.continuation;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
