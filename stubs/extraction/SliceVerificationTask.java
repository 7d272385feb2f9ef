// Stand-in for one of the asset-pack library's extraction task kinds.
package extraction;

import tasks.ExtractionTask;

public final class SliceVerificationTask extends ExtractionTask {
    public SliceVerificationTask(int sessionId) {
        super(sessionId);
    }
}
