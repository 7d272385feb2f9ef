// Stand-in for the asset-pack library's status reporter: it keeps the failed session ids.
package extraction;

import java.util.ArrayList;
import java.util.List;

public final class StatusReporter {
    public final List<Integer> failedSessions = new ArrayList<>();

    public void reportFailure(int sessionId) {
        failedSessions.add(sessionId);
    }
}
