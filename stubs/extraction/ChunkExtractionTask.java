// Stand-in for one of the asset-pack library's extraction task kinds.
package extraction;

import tasks.ExtractionTask;

public final class ChunkExtractionTask extends ExtractionTask {
    public ChunkExtractionTask(int sessionId) {
        super(sessionId);
    }
}
