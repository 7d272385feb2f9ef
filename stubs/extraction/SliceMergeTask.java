// Stand-in for one of the asset-pack library's extraction task kinds.
package extraction;

import tasks.ExtractionTask;

public final class SliceMergeTask extends ExtractionTask {
    public SliceMergeTask(int sessionId) {
        super(sessionId);
    }
}
