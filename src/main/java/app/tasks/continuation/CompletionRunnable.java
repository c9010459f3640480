/*
 * Connects a finished Task to an ExecutorContinuation. The runnable is built with both objects,
 * and each run reports exactly one outcome back to that continuation.
 */
package app.tasks.continuation;

/**
 * Runs the continuation on the completed task and passes its one outcome to the
 * ExecutorContinuation: cancel when the task was cancelled, failure when the continuation throws,
 * success with its result otherwise.
 */
final class CompletionRunnable<TResult, TContinuationResult> implements Runnable {
    private final ExecutorContinuation<TResult, TContinuationResult> executorContinuation;

    private final Task<TResult> task;

    CompletionRunnable(
            ExecutorContinuation<TResult, TContinuationResult> executorContinuation,
            Task<TResult> task) {
        this.executorContinuation = executorContinuation;
        this.task = task;
    }

    @Override
    public void run() {
        // Cancellation is checked first, so the continuation never runs for a cancelled task. In
        // TaskTest the "never" continuation is skipped and its task ends cancelled.
        if (task.isCanceled()) {
            executorContinuation.onCanceled();
            return;
        }
        TContinuationResult result;
        try {
            result = executorContinuation.continuation.then(task);
        } catch (Exception exception) {
            executorContinuation.onFailure(exception);
            return;
        }
        // onSuccess sits outside the try, so an exception it throws is not reported as a
        // continuation failure.
        executorContinuation.onSuccess(result);
    }
}
