// Stand-in for the billing library's client. No store is reachable here: a product query reports
// failure, a purchase flow buys nothing and the billing service answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import billing.ProductDetailsListener;
import billing.task.BillingTaskRunnable;
import util.BillingLogger;

public class a_2 {
    public final Context e;
    public final BillingLogger f = new BillingLogger();
    public Service g = new Service() {
        public Bundle b(int apiVersion, String packageName, String sku, String skuType, Bundle extras) {
            final Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", f_2.k.a);
            return answer;
        }
    };

    public a_2(Context context) {
        e = context;
    }

    // The billing service: one call for a product of a package.
    public interface Service {
        Bundle b(int apiVersion, String packageName, String sku, String skuType, Bundle extras);
    }

    public void queryProductDetails(String productId, ProductDetailsListener listener) {
        new Handler(Looper.getMainLooper()).post(new BillingTaskRunnable(this, listener, 0));
    }

    public c launchBillingFlow(Activity activity, d_2 productDetails) {
        BillingLogger.warn("BillingClient", "No store to buy " + productDetails.c + " from");
        return f_2.k;
    }
}
