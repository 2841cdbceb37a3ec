/*
 * Checks the three kinds of listeners on one task. Each listener dispatches only through its own
 * executor. Here that executor is a queue that the test drains by hand, so nothing runs inline at
 * completion. It also checks what isSuccessful, isCanceled, getException and getResult report for
 * each way a task can end.
 */
package app.tasks.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.junit.Test;

/** Success, failure and cancel listeners of a Task, each dispatched through its own executor. */
public class TaskListenerTest {
    /**
     * Commands handed to the queue executor, in the order they arrived.
     */
    private final List<Runnable> queued = new ArrayList<>();
    private final Executor queue = queued::add;
    private final List<Object> heard = new ArrayList<>();
    private final TaskCompletionSource<String> source = new TaskCompletionSource<>();

    /**
     * Registers all three listeners in one chain, since each add returns the same task.
     */
    private void listen() {
        source.getTask().addOnSuccessListener(queue, heard::add)
                .addOnFailureListener(queue, heard::add)
                .addOnCanceledListener(queue, () -> heard.add("canceled"));
    }

    private void runQueued() {
        // Drains the queue in order until it is empty, including commands queued while others run.
        while (!queued.isEmpty()) {
            queued.remove(0).run();
        }
    }

    @Test
    public void successListenerRunsOnItsExecutorWithTheResult() {
        listen();
        source.setResult("done");
        assertTrue("nothing is called inline", heard.isEmpty());
        // Only the success listener queued anything; the failure and cancel listeners dispatched
        // nothing.
        assertEquals(1, queued.size());
        runQueued();
        assertEquals(Collections.singletonList("done"), heard);
        assertTrue(source.getTask().isSuccessful());
        assertEquals("done", source.getTask().getResult());
    }

    @Test
    public void failureListenerGetsTheExceptionAndGetResultWrapsIt() {
        listen();
        Exception failure = new IllegalArgumentException("boom");
        source.setException(failure);
        assertTrue(heard.isEmpty());
        runQueued();
        // The failure listener gets the very exception passed to setException.
        assertEquals(Collections.singletonList(failure), heard);
        Task<String> task = source.getTask();
        assertFalse(task.isSuccessful());
        assertFalse(task.isCanceled());
        assertSame(failure, task.getException());
        try {
            task.getResult();
            fail("getResult of a failed task must throw");
        } catch (ExecutionException expected) {
            assertSame(failure, expected.getCause());
        }
    }

    @Test
    public void canceledTaskReachesNeitherSuccessNorFailureListener() {
        listen();
        source.setCanceled();
        runQueued();
        // Only the cancel listener reported anything.
        assertEquals(Collections.singletonList("canceled"), heard);
        Task<String> task = source.getTask();
        assertTrue(task.isCanceled());
        assertFalse(task.isSuccessful());
        assertNull(task.getException());
        try {
            task.getResult();
            fail("getResult of a cancelled task must throw");
        } catch (CancellationException expected) {
            // cancelled, not failed
        }
    }

    @Test
    public void listenersAddedAfterCompletionStillFireOnce() {
        source.setResult("early");
        // After completion each add dispatches at once to its executor, with no wait for another
        // completion.
        listen();
        runQueued();
        source.getTask().addOnSuccessListener(queue, heard::add);
        runQueued();
        // Two entries prove the first success listener fired once and the late one fired once.
        assertEquals(Arrays.asList("early", "early"), heard);
    }
}
