/*
 * Checks how continueWithTask chains tasks. The continuation runs on its given executor with the
 * first task's result. The task returned by continueWithTask then takes the success, failure or
 * cancellation of the task that the continuation returned. A failure or cancellation of the first
 * task passes straight on, and the continuation never runs.
 */
package app.tasks.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * continueWithTask: the continuation's returned task is followed on the main thread
 * (TaskExecutors.MAIN_THREAD), so the main looper is idled before its outcome is read.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskContinuationTest {
    /**
     * The first task, whose result is handed to the continuation.
     */
    private final TaskCompletionSource<Integer> first = new TaskCompletionSource<>();
    /**
     * The task that the continuation built by chain returns.
     */
    private final TaskCompletionSource<String> returned = new TaskCompletionSource<>();
    /**
     * Each argument the continuation was called with, which counts its runs.
     */
    private final List<Integer> calls = new ArrayList<>();
    /**
     * Runs each command inline, on the calling thread.
     */
    private final Executor direct = Runnable::run;

    /**
     * Builds a continuation that records its argument and returns the task of returned.
     */
    private Task<String> chain(Executor executor) {
        return first.getTask().continueWithTask(executor, count -> {
            calls.add(count);
            return returned.getTask();
        });
    }

    private static void idleMainLooper() {
        // Runs everything posted to Robolectric's main looper so far, including outcomes forwarded
        // through the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void continuationRunsOnItsExecutorOnceAndSourceTakesTheReturnedResult() {
        List<Runnable> queued = new ArrayList<>();
        // The continuation is only queued here, so the test decides when it runs.
        Task<String> result = chain(queued::add);
        List<String> heard = new ArrayList<>();
        result.addOnSuccessListener(TaskExecutors.MAIN_THREAD, heard::add);

        first.setResult(3);
        assertTrue("the continuation waits for its executor", calls.isEmpty());
        queued.remove(0).run();
        assertEquals(Collections.singletonList(3), calls);

        returned.setResult("three");
        // Right after returned completes, the result task is still pending, because its outcome
        // waits in the main looper.
        assertFalse("forwarded through the main thread", result.isSuccessful());
        idleMainLooper();
        assertTrue(result.isSuccessful());
        assertEquals("three", result.getResult());
        assertEquals(Collections.singletonList("three"), heard);
        // Only one command was ever queued, so the continuation was dispatched once.
        assertTrue(queued.isEmpty());
        assertEquals("the returned task's completion does not run it again", 1, calls.size());
    }

    @Test
    public void returnedTaskFailureFailsSourceWithThatException() {
        Task<String> result = chain(direct);
        first.setResult(1);
        Exception failure = new IllegalStateException("upload failed");
        returned.setException(failure);
        idleMainLooper();
        // The exact exception instance reaches the result task, not a wrapper.
        assertSame(failure, result.getException());
        assertFalse(result.isCanceled());
        assertEquals(1, calls.size());
    }

    @Test
    public void returnedTaskCancellationCancelsSource() {
        Task<String> result = chain(direct);
        List<Object> heard = new ArrayList<>();
        result.addOnSuccessListener(direct, heard::add).addOnFailureListener(direct, heard::add);
        first.setResult(1);
        returned.setCanceled();
        idleMainLooper();
        assertTrue(result.isCanceled());
        assertNull(result.getException());
        // A cancellation reaches neither the success listener nor the failure listener.
        assertTrue(heard.isEmpty());
        assertEquals(1, calls.size());
    }

    @Test
    public void exceptionThrownOrNullReturnedByContinuationFailsSource() {
        Exception failure = new IllegalArgumentException("bad result");
        // Two continuations hang off the same first task; with the direct executor both fail
        // inline, so no looper idling is needed.
        Task<String> thrown = first.getTask().continueWithTask(direct, count -> {
            throw failure;
        });
        Task<String> nothing = first.getTask().continueWithTask(direct, count -> null);
        first.setResult(1);
        assertSame(failure, thrown.getException());
        // A null task returned by the continuation surfaces as a NullPointerException failure.
        assertTrue(nothing.getException() instanceof NullPointerException);
    }

    @Test
    public void failedOrCanceledFirstTaskSkipsContinuationAndPassesItOn() {
        Task<String> afterFailure = chain(direct);
        Exception failure = new RuntimeException("first failed");
        first.setException(failure);
        // The failure is checked without idling, so it passes on inline.
        assertSame("the cause, not its ExecutionException wrapper", failure, afterFailure.getException());

        TaskCompletionSource<Integer> canceled = new TaskCompletionSource<>();
        Task<String> afterCancel = canceled.getTask().continueWithTask(direct, count -> {
            calls.add(count);
            return returned.getTask();
        });
        canceled.setCanceled();
        assertTrue(afterCancel.isCanceled());
        assertTrue("the continuation never ran", calls.isEmpty());
    }
}
