/*
 * Checks Task continuations with an executor that only queues runnables. The test therefore
 * decides when continuations run, and it can assert that none runs on the completing thread.
 */
package app.tasks.continuation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskTest {
    private final List<Runnable> queued = new ArrayList<>();
    /**
     * A deferring executor: execute only appends, and runQueued does the running.
     */
    private final Executor executor = queued::add;

    private void runQueued() {
        // Runs a copy, so a runnable that queues more work does not change the list during
        // iteration. Anything queued meanwhile is cleared along with the rest.
        new ArrayList<>(queued).forEach(Runnable::run);
        queued.clear();
    }

    @Test
    public void continuationRunsOnItsExecutorAndCompletesItsTask() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        Task<String> continued = source.getTask().continueWith(executor, task -> "got " + task.getResult());
        source.setResult(7);
        assertTrue(source.getTask().isComplete());
        assertFalse("not on the completing thread", continued.isComplete());

        runQueued();
        assertEquals("got 7", continued.getResult());

        // Registering after completion calls the listener at once, and that call still only queues
        // the continuation on the executor.
        Task<String> late = source.getTask().continueWith(executor, task -> "late " + task.getResult());
        runQueued();
        assertEquals("late 7", late.getResult());
    }

    @Test
    public void throwingContinuationFailsAndCancelledTaskCancels() {
        TaskCompletionSource<Integer> failing = new TaskCompletionSource<>();
        IllegalStateException thrown = new IllegalStateException("bad signal");
        Task<String> failed = failing.getTask().continueWith(executor, task -> {
            throw thrown;
        });
        failing.setResult(1);
        runQueued();
        // assertSame shows the thrown object reaches the continued task's exception unwrapped.
        assertSame(thrown, failed.getException());
        assertFalse(failed.isCanceled());

        TaskCompletionSource<Integer> cancelling = new TaskCompletionSource<>();
        Task<String> cancelled = cancelling.getTask().continueWith(executor, task -> "never");
        cancelling.cancel();
        runQueued();
        assertTrue(cancelled.isComplete());
        assertTrue(cancelled.isCanceled());
        assertEquals(null, cancelled.getException());
    }
}
