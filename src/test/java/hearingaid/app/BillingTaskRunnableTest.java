/*
 * Tests BillingTaskRunnable, whose last constructor argument picks what run() does. Type 1 logs a
 * failure, type 2 cancels a future and runs a timeout action, type 3 runs an ExtractionService
 * task loop for one session, type 4 notifies the registry listeners, type 5 forwards an intent,
 * and type 6 passes a pack completion on. The type-3 tests fill the looper's queue with tasks, or
 * with exceptions that act as failed lookups of the next task. They then check which processor
 * handled each item and which sessions were reported as failed. The last test checks that
 * ServiceCallable.call forwards its arguments to a lambda assigned on the client and returns its
 * bundle.
 */
package hearingaid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import billing.task.BillingListener;
import billing.task.BillingTaskRunnable;
import billing.task.ServiceCallable;

import com.android.billingclient.api.a_2;

import extraction.ChunkExtractionTask;
import extraction.CompletionNotifier;
import extraction.ExtractionException;
import extraction.ExtractionService;
import extraction.ExtractorLooper;
import extraction.IntentForwarder;
import extraction.PackCleanupTask;
import extraction.PackCompletionTask;
import extraction.PackMetadataTask;
import extraction.SliceMergeTask;
import extraction.SliceVerificationTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import registry.RegistryListener;
import tasks.ExtractionTask;

// Type 0 runs through the upgrade dialog's subscribe button (UpgradeDialogTest).
@RunWith(RobolectricTestRunner.class)
public class BillingTaskRunnableTest {
    /**
     * Rebuilt for each test. setUp registers session 1 with the session manager and puts the same
     * id in the bundle, so extract() runs against a known session.
     */
    ExtractionService service;
    ExtractorLooper looper;
    Bundle session;

    @Before
    public void setUp() {
        service = new ExtractionService();
        looper = service.extractorLooper;
        service.sessionManager.sessionIds.add(1);
        session = new Bundle();
        session.putInt("session_id", 1);
    }

    /**
     * Queues the given items and runs type 3 synchronously on the test thread with the session
     * bundle. The items may mix tasks and exceptions.
     */
    void extract(Object... queued) {
        looper.taskFinder.queue.addAll(Arrays.asList(queued));
        new BillingTaskRunnable(service, session, 3).run();
    }

    @Test
    public void type1LogsTheFailure() {
        new BillingTaskRunnable(new a_2(RuntimeEnvironment.getApplication()), new BillingListener() {
        }, 1).run();
        // The log text is compared exactly, so this wording and its numbers are what type 1 must
        // produce.
        assertEquals("Failure 24 in operation 3, response code 3", ShadowLog.getLogsForTag("BillingClient").get(0).msg);
    }

    @Test
    public void type2CancelsOnlyARunningTaskThenRunsItsTimeoutAction() {
        final List<String> ran = new ArrayList<>();
        final CompletableFuture<Void> running = new CompletableFuture<>();
        // The cast picks the constructor that takes a Runnable for the lambda.
        new BillingTaskRunnable(running, (Runnable) () -> ran.add("timeout"), 2).run();
        assertTrue(running.isCancelled());
        assertEquals(Arrays.asList("timeout"), ran);

        final CompletableFuture<Void> done = CompletableFuture.completedFuture(null);
        // An already completed future is neither cancelled nor followed by its action, so the list
        // still holds only "timeout".
        new BillingTaskRunnable(done, (Runnable) () -> ran.add("late"), 2).run();
        assertFalse(done.isCancelled());
        assertEquals(Arrays.asList("timeout"), ran);

        final CompletableFuture<Void> noAction = new CompletableFuture<>();
        // A null action is accepted, and the future is still cancelled.
        new BillingTaskRunnable(noAction, null, 2).run();
        assertTrue(noAction.isCancelled());
    }

    @Test
    public void type3HandsEachTaskKindToItsOwnProcessor() {
        final ChunkExtractionTask chunk = new ChunkExtractionTask(1);
        final SliceVerificationTask verification = new SliceVerificationTask(1);
        final SliceMergeTask merge = new SliceMergeTask(1);
        final PackMetadataTask metadata = new PackMetadataTask(1);
        final PackCleanupTask cleanup = new PackCleanupTask(1);
        final PackCompletionTask completion = new PackCompletionTask(1, "pack", null, null);
        // A plain ExtractionTask sits among the six specific kinds. It reaches none of the checked
        // processors, yet the queue still ends empty.
        extract(chunk, verification, merge, metadata, cleanup, new ExtractionTask(1), completion);

        assertEquals(Arrays.asList(chunk), looper.chunkExtractor.handled);
        assertEquals(Arrays.asList(verification), looper.sliceVerifier.handled);
        assertEquals(Arrays.asList(merge), looper.sliceMerger.handled);
        assertEquals(Arrays.asList(metadata), looper.metadataWriter.handled);
        assertEquals(Arrays.asList(cleanup), looper.packCleaner.handled);
        assertEquals(Arrays.asList(completion), looper.completionHandler.handled);
        assertTrue(looper.taskFinder.queue.isEmpty());
        // The loop flag is cleared once the queue runs out, so a later run can start a new loop.
        assertFalse(looper.looping.get());
    }

    @Test
    public void type3ReportsFailuresAgainstTheirSessions() {
        // A throwing chunk processor checks two things: the failure is reported against session 7,
        // and the loop goes on to the merge task.
        looper.chunkExtractor = new ExtractorLooper.Processor<ChunkExtractionTask>() {
            @Override
            public void process(ChunkExtractionTask task) {
                throw new IllegalStateException("corrupt chunk");
            }
        };
        final SliceMergeTask next = new SliceMergeTask(8);
        extract(new ChunkExtractionTask(7), next);
        assertEquals(Arrays.asList(7), looper.statusReporter.failedSessions);
        assertEquals(Arrays.asList(next), looper.sliceMerger.handled);

        // A failure to find the next task ends the loop; only one with a session is reported.
        extract(new ExtractionException("no session", -1), new SliceMergeTask(9));
        assertEquals(Arrays.asList(7), looper.statusReporter.failedSessions);
        assertEquals(1, looper.taskFinder.queue.size());
        looper.taskFinder.queue.clear();
        // An exception that carries a real session, 5, is reported after the earlier 7.
        extract(new ExtractionException("bad session", 5));
        assertEquals(Arrays.asList(7, 5), looper.statusReporter.failedSessions);
    }

    @Test
    public void type3StartsNoLoopWhileOneRunsOrWithoutASession() {
        // While a loop is marked as running, this run leaves the queue untouched.
        looper.looping.set(true);
        extract(new SliceMergeTask(1));
        assertEquals(1, looper.taskFinder.queue.size());

        looper.looping.set(false);
        // Session 2 was never registered, so nothing is taken from the queue even though no loop
        // runs. The one item left over is still queued.
        session.putInt("session_id", 2);
        extract();
        assertEquals(1, looper.taskFinder.queue.size());
        assertTrue(looper.sliceMerger.handled.isEmpty());
    }

    @Test
    public void type4NotifiesEveryRegistryListenerEvenOneThatRemovesItself() {
        final List<String> notified = new ArrayList<>();
        final RegistryListener leaving = new RegistryListener() {
            public void onUpdate() {
                // Removing itself mid-notification must not stop the other listener from being
                // called. The sort below makes the check independent of notification order.
                service.listeners.remove(this);
                notified.add("leaving");
            }
        };
        service.listeners.add(leaving);
        service.listeners.add(() -> notified.add("staying"));
        // Type 4 is given null as its second argument.
        new BillingTaskRunnable(service, null, 4).run();
        Collections.sort(notified);
        assertEquals(Arrays.asList("leaving", "staying"), notified);
        // Only the listener that stayed is still registered.
        assertEquals(1, service.listeners.size());
    }

    @Test
    public void type5HandsTheIntentToTheHandler() {
        final IntentForwarder forwarder = new IntentForwarder();
        final Intent intent = new Intent("hearingaid.app.EXTRACT");
        new BillingTaskRunnable(forwarder, intent, 5).run();
        assertEquals(Arrays.asList(intent), forwarder.intentHandler.handled);
    }

    @Test
    public void otherTypesPassThePackCompletionOn() {
        final CompletionNotifier notifier = new CompletionNotifier();
        final Bundle extras = new Bundle();
        // Name, details and extras must reach the notifier's listener as given, in that order.
        new BillingTaskRunnable(notifier, new PackCompletionTask(1, "voices", "details", extras), 6).run();
        assertEquals(Arrays.asList(Arrays.asList("voices", "details", extras)), notifier.listener.completed);
    }

    @Test
    public void serviceCallableCallsTheServiceForTheClientsOwnPackage() {
        final a_2 client = new a_2(RuntimeEnvironment.getApplication());
        final Bundle params = new Bundle();
        final Bundle answer = new Bundle();
        // The lambda checks each argument passed through: the API version 9, the application's
        // package, the product id, the type "subs", and the very same extras bundle.
        client.g = (apiVersion, packageName, sku, skuType, extras) -> {
            assertEquals(9, apiVersion);
            assertEquals("hearingaid.app", packageName);
            assertEquals("hear_clear_premium_monthly", sku);
            assertEquals("subs", skuType);
            assertSame(params, extras);
            return answer;
        };
        // call() must return exactly the bundle the lambda returned.
        assertSame(answer, new ServiceCallable(client, 9, "hear_clear_premium_monthly", "subs", null, params).call());
    }
}
