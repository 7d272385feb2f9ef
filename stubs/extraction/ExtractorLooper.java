// Stand-in for the asset-pack library's extractor loop: a queue of tasks, one processor per task
// kind that keeps what it was handed, and the status reporter.
package extraction;

import tasks.ExtractionTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

public final class ExtractorLooper {
    public static final ExtractionLogger logger = new ExtractionLogger("ExtractorLooper");

    public final AtomicBoolean looping = new AtomicBoolean();
    public final TaskFinder taskFinder = new TaskFinder();
    public final StatusReporter statusReporter = new StatusReporter();
    public final Supplier<StatusReporter> statusReporterProvider = () -> statusReporter;

    public Processor<ChunkExtractionTask> chunkExtractor = new Processor<>();
    public Processor<SliceVerificationTask> sliceVerifier = new Processor<>();
    public Processor<SliceMergeTask> sliceMerger = new Processor<>();
    public Processor<PackMetadataTask> metadataWriter = new Processor<>();
    public Processor<PackCleanupTask> packCleaner = new Processor<>();
    public Processor<PackCompletionTask> completionHandler = new Processor<>();

    public void handleFailure(int sessionId, Exception e) {
        logger.error("Session %d failed: %s", sessionId, e);
    }

    public static final class TaskFinder {
        // Extraction tasks, and ExtractionExceptions that are thrown in their turn.
        public final Queue<Object> queue = new ConcurrentLinkedQueue<>();

        public ExtractionTask findNextTask() throws ExtractionException {
            final Object next = queue.poll();
            if (next instanceof ExtractionException) {
                throw (ExtractionException) next;
            }
            return (ExtractionTask) next;
        }
    }

    public static class Processor<T> {
        public final List<T> handled = new ArrayList<>();

        public void process(T task) {
            handled.add(task);
        }
    }
}
