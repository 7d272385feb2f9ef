// Stand-in for the asset-pack library's session manager: the sessions to work on, and a lock.
package extraction;

import billing.task.BillingTask;

import java.util.HashSet;
import java.util.Set;

public final class SessionManager {
    public final Set<Integer> sessionIds = new HashSet<>();

    public synchronized Object runLocked(BillingTask task) {
        return task.run();
    }
}
