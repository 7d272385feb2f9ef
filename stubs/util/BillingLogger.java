// Stand-in for the billing library's logger: warnings and log events go to android.util.Log.
package util;

import android.util.Log;

import logging.BillingLogEvents;

public final class BillingLogger {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void logEvent(BillingLogEvents event) {
        Log.w("BillingClient", event.toString());
    }
}
