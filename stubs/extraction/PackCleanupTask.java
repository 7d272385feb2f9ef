// Stand-in for one of the asset-pack library's extraction task kinds.
package extraction;

import tasks.ExtractionTask;

public final class PackCleanupTask extends ExtractionTask {
    public PackCleanupTask(int sessionId) {
        super(sessionId);
    }
}
