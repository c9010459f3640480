/*
 * Owns a Task and is the only public way to finish it. Each setter passes one outcome to
 * Task.complete, which rejects any second call.
 */
package app.tasks.continuation;

/**
 * Completes its task once, with a result, an exception or a cancellation.
 */
public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null, false);
    }

    public void setException(Exception exception) {
        task.complete(null, exception, false);
    }

    public void cancel() {
        task.complete(null, null, true);
    }
}
