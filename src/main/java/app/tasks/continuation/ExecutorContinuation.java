/*
 * Connects a finished task to a continuation that runs on a chosen executor. onComplete hands the
 * task to the executor inside a CompletionRunnable, and the success, failure and cancel callbacks
 * pass their outcome into the one completion source held here.
 */
package app.tasks.continuation;

import java.util.concurrent.Executor;

final class ExecutorContinuation<TResult, TContinuationResult>
        implements OnCompleteListener<TResult>,
                OnCanceledListener,
                OnSuccessListener<TContinuationResult>,
                OnFailureListener {
    private final Executor executor;

    final Continuation<TResult, TContinuationResult> continuation;

    private final TaskCompletionSource<TContinuationResult> completionSource;

    public ExecutorContinuation(
            Executor executor,
            Continuation<TResult, TContinuationResult> continuation,
            TaskCompletionSource<TContinuationResult> completionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // The calling thread only submits the work; the executor decides where and when
        // CompletionRunnable runs.
        executor.execute(new CompletionRunnable(this, task));
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        completionSource.setResult(result);
    }

    @Override
    public final void onFailure(Exception exception) {
        completionSource.setException(exception);
    }

    @Override
    public final void onCanceled() {
        completionSource.cancel();
    }
}
