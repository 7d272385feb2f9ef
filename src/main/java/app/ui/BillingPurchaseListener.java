package app.ui;

import billing.ProductDetailsListener;

import hearingaid.app.MainActivity;

import java.util.List;

// Receives the result of a billing product query and keeps the details of the
// premium subscription. If productDetailsMissing is set, the billing flow is started.
public final class BillingPurchaseListener implements ProductDetailsListener {
    public final MainActivity activity;

    public BillingPurchaseListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchasesResult(com.android.billingclient.api.c result, List<com.android.billingclient.api.d_2> productDetailsList) {
        // A response code of 0 counts as success; other results are ignored.
        if (result.a == 0) {
            for (final com.android.billingclient.api.d_2 productDetails : productDetailsList) {
                // Keeps the last matching entry when several share this id.
                if (productDetails.c.equalsIgnoreCase("hear_clear_premium_monthly")) {
                    activity.selectedProductDetails = productDetails;
                }
            }
            // Starts the flow only after details arrived, for a request made earlier without them.
            if (activity.productDetailsMissing) {
                MainActivity.launchBillingFlow(activity);
            }
        }
    }
}
