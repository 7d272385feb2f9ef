// Stand-in for the asset-pack library's task run under the session manager's lock: it answers
// whether its Bundle names, under "session_id", a session to work on.
package billing.task;

import android.os.Bundle;

import extraction.SessionManager;

public final class BillingTask {
    public final SessionManager sessionManager;
    public final Bundle data;

    public BillingTask(SessionManager sessionManager, Bundle data, int type) {
        this.sessionManager = sessionManager;
        this.data = data;
    }

    public Object run() {
        return sessionManager.sessionIds.contains(data.getInt("session_id", -1));
    }
}
