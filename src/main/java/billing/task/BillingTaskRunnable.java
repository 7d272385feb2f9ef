/*
 * Runs one of several deferred jobs, chosen by an integer code, so one Runnable class can be
 * posted for billing failure callbacks, a timeout check on an async task, the extraction task
 * loop, registry listener notification, intent forwarding and pack completion callbacks. The
 * constructor stores an untyped target and data pair, and each branch of run casts them to the
 * types it expects. A pair that does not match its code fails with ClassCastException only when
 * run executes. Codes outside 0 to 5 fall through to the pack completion branch.
 */
package billing.task;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Future;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;
import extraction.ChunkExtractionTask;
import extraction.CompletionNotifier;
import extraction.ExtractionException;
import extraction.ExtractionLogger;
import extraction.ExtractionService;
import extraction.ExtractorLooper;
import extraction.IntentForwarder;
import extraction.PackCleanupTask;
import extraction.PackCompletionTask;
import extraction.PackMetadataTask;
import extraction.SessionManager;
import extraction.SliceMergeTask;
import extraction.SliceVerificationTask;
import extraction.StatusReporter;
import logging.BillingLogEvents;
import registry.RegistryListener;
import tasks.ExtractionTask;
import app.ui.BillingPurchaseListener;
import util.BillingLogger;

public final class BillingTaskRunnable implements Runnable {

    /**
     * Selects the branch in run; target and data have a different meaning for each code.
     */
    public final int type;
    public final Object target;
    public final Object data;

    public BillingTaskRunnable(Object target, Object data,int type){
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (type){
            case 0:
                ((a_2) target).f.logEvent(BillingLogEvents.createFailure(24, 7, f_2.k));
                ArrayList purchases = new ArrayList();
                ((BillingPurchaseListener) data).onPurchasesResult(f_2.k, purchases);
                break;
            case 1:
                ((a_2) target).f.logEvent(BillingLogEvents.createFailure(24, 3, f_2.k));
                ((BillingListener) data).getClass();
                break;
            case 2:
                Future taskFuture = (Future) target;
                Runnable onTimeout = (Runnable) data;
                // If the future already finished or was cancelled, nothing happens; otherwise
                // cancel(true) may interrupt the running thread, and the optional callback runs
                // only after such a cancellation.
                if (!taskFuture.isDone() && !taskFuture.isCancelled()) {
                    taskFuture.cancel(true);
                    BillingLogger.warn("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
                break;
            case 3:
                ExtractionService service = (ExtractionService) target;
                Bundle extractionData = (Bundle) data;
                SessionManager sessionManager = service.sessionManager;
                sessionManager.getClass();
                // The session check runs under the session manager's lock through runLocked; only
                // a true result enters the extractor loop, and false ends the job without logging.
                boolean hasSession = ((Boolean) sessionManager.runLocked(new BillingTask(sessionManager, extractionData, 2))).booleanValue();
                if (hasSession) {
                    ExtractorLooper extractor = service.extractorLooper;
                    extractor.getClass();
                    ExtractionLogger logger = ExtractorLooper.logger;
                    logger.info("Run extractor loop");
                    // Only one loop may run at a time; it drains tasks until none are left.
                    if (extractor.looping.compareAndSet(false, true)) {
                        while (true) {
                            ExtractionTask task = null;
                            try {
                                // If this throws, task stays null, so once the failure is reported
                                // the loop breaks and a later run has to start it again.
                                task = extractor.taskFinder.findNextTask();
                            } catch (ExtractionException e) {
                                ExtractorLooper.logger.error("Error while getting next extraction task: %s", e.getMessage());
                                // A negative session id means the error belongs to no session, so
                                // only the log entry is written.
                                if (e.sessionId >= 0) {
                                    StatusReporter statusReporter = extractor.statusReporterProvider.get();
                                    statusReporter.reportFailure(e.sessionId);
                                    extractor.handleFailure(e.sessionId, e);
                                }
                            }
                            if (task == null) {
                                break;
                            }
                            // An exception while processing a task is reported against that task's
                            // session, and the loop goes on to the next task instead of stopping.
                            try {
                                if (task instanceof ChunkExtractionTask) {
                                    extractor.chunkExtractor.process((ChunkExtractionTask) task);
                                } else if (task instanceof SliceVerificationTask) {
                                    extractor.sliceVerifier.process((SliceVerificationTask) task);
                                } else if (task instanceof SliceMergeTask) {
                                    extractor.sliceMerger.process((SliceMergeTask) task);
                                } else if (task instanceof PackMetadataTask) {
                                    extractor.metadataWriter.process((PackMetadataTask) task);
                                } else if (task instanceof PackCleanupTask) {
                                    extractor.packCleaner.process((PackCleanupTask) task);
                                } else if (task instanceof PackCompletionTask) {
                                    extractor.completionHandler.process((PackCompletionTask) task);
                                } else {
                                    // An unrecognized task is only logged; no session failure is
                                    // reported and the loop continues.
                                    ExtractorLooper.logger.error("Unknown task type: %s", task.getClass().getName());
                                }
                            } catch (Exception e2) {
                                ExtractorLooper.logger.error("Error during extraction task: %s", e2.getMessage());
                                extractor.statusReporterProvider.get().reportFailure(task.sessionId);
                                extractor.handleFailure(task.sessionId, e2);
                            }
                        }
                        // Clearing the flag lets a later run start a new loop; this line is
                        // reached only through the break on a null task.
                        extractor.looping.set(false);
                    } else {
                        logger.warn("runLoop already looping; return");
                    }
                }
                break;
            case 4:
                ExtractionService registryService = (ExtractionService) target;
                // Listeners are notified while the service's monitor is held, so other code
                // synchronized on the service waits until every listener returns.
                synchronized (registryService) {
                    // Iterate over a copy so listeners may change the set while being notified.
                    Iterator it = new HashSet(registryService.listeners).iterator();
                    while (it.hasNext()) {
                        RegistryListener registryListener = (RegistryListener) it.next();
                        registryListener.onUpdate();
                    }
                }
                break;
            case 5:
                IntentForwarder forwarder = (IntentForwarder) target;
                Intent intent = (Intent) data;
                forwarder.intentHandler.handle(intent);
                break;
            default:
                // Every code not handled above ends here, passing the completed pack's name,
                // details and extras to the notifier's listener.
                CompletionNotifier notifier = (CompletionNotifier) target;
                PackCompletionTask completionTask = (PackCompletionTask) data;
                notifier.listener.onPackCompleted(completionTask.packName, completionTask.details, completionTask.extras);
                break;
        }
    }
}
