// Stand-in for one of the asset-pack library's extraction task kinds.
package extraction;

import tasks.ExtractionTask;

public final class PackMetadataTask extends ExtractionTask {
    public PackMetadataTask(int sessionId) {
        super(sessionId);
    }
}
