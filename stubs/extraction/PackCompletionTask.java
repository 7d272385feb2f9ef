// Stand-in for the asset-pack library's task that reports a pack as complete.
package extraction;

import android.os.Bundle;

import tasks.ExtractionTask;

public final class PackCompletionTask extends ExtractionTask {
    public final String packName;
    public final Object details;
    public final Bundle extras;

    public PackCompletionTask(int sessionId, String packName, Object details, Bundle extras) {
        super(sessionId);
        this.packName = packName;
        this.details = details;
        this.extras = extras;
    }
}
