/*
 * Single-method callback that maps a finished Task to a new value; it may throw any Exception.
 */
package app.tasks.continuation;

/**
 * Computes the result of a continuation from the task it follows, once that task is complete.
 */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
