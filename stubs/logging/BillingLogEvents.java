// Stand-in for the billing library's log events: a failure as its reason, operation and result.
package logging;

import com.android.billingclient.api.c;

public final class BillingLogEvents {
    public final int reason;
    public final int operation;
    public final c result;

    public BillingLogEvents(int reason, int operation, c result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static BillingLogEvents createFailure(int reason, int operation, c result) {
        return new BillingLogEvents(reason, operation, result);
    }

    @Override
    public String toString() {
        return "Failure " + reason + " in operation " + operation + ", response code " + result.a;
    }
}
