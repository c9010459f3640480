/*
 * Holds the one outcome of an asynchronous operation behind the task's own monitor and passes it
 * to listeners. TaskCompletionSource sets the outcome through the package-private complete.
 * continueWith wraps an executor and a Continuation in an ExecutorContinuation listener and
 * returns the task of a fresh source that this listener completes. Listeners are called outside
 * the lock, on whichever thread completes the task or registers after completion.
 */
package app.tasks.continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Completes once, with a result, an exception or a cancellation, and then tells each completion
 * listener; a listener added after that is told at once.
 */
public class Task<TResult> {
    /**
     * Listeners waiting for completion; the list is emptied when the task completes, so each
     * listener is called once.
     */
    private final List<OnCompleteListener<TResult>> completeListeners = new ArrayList<>();

    private boolean complete;

    private boolean canceled;

    private TResult result;

    private Exception exception;

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /**
     * The result; an exception the task failed with is thrown inside a RuntimeException.
     */
    public synchronized TResult getResult() {
        // A cancelled or unfinished task has no exception, so it returns null here rather than
        // throwing.
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskCompletionSource<TContinuationResult> completionSource = new TaskCompletionSource<>();
        addOnCompleteListener(new ExecutorContinuation<>(executor, continuation, completionSource));
        return completionSource.getTask();
    }

    void addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // The complete check and the add share one lock, so a listener can't be added after
        // complete has copied the list and then be missed. A late listener is called outside the
        // lock.
        synchronized (this) {
            if (!complete) {
                completeListeners.add(listener);
                return;
            }
        }
        listener.onComplete(this);
    }

    void complete(TResult result, Exception exception, boolean canceled) {
        List<OnCompleteListener<TResult>> listeners;
        synchronized (this) {
            // A second completion throws, so setResult, setException and cancel on one source can
            // succeed only once between them.
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            // The list is copied and cleared under the lock, then called outside it, so a listener
            // that reads the task or adds listeners does not run while holding the monitor.
            listeners = new ArrayList<>(completeListeners);
            completeListeners.clear();
        }
        for (OnCompleteListener<TResult> listener : listeners) {
            listener.onComplete(this);
        }
    }
}
