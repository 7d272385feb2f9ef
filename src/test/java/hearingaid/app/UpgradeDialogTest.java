/*
 * Tests of MainActivity's premium dialog and its billing path. setUp clears ShadowLog after the
 * activity is built, so billingLog() sees only the "BillingClient" messages logged during the test
 * itself. The later tests set productDetailsMissing directly and hand BillingPurchaseListener a
 * result and a product list. They then read selectedProductDetails and the log.
 */
package hearingaid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.BillingPurchaseListener;

import com.android.billingclient.api.c;
import com.android.billingclient.api.d_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, messages logged while the activity was set up would count in billingLog().
        ShadowLog.clear();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> billingLog() {
        final List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void premiumShowsTheFeaturesAndCloseDismisses() {
        activity.findViewById(R.id.button_premium).performClick();
        idle();
        assertTrue(activity.upgradeDialog.isShowing());
        final ListView features = activity.upgradeDialog.findViewById(R.id.listview_features);
        assertEquals(2, features.getAdapter().getCount());
        // Row 1 is the second of the two features.
        final TextView title = features.getAdapter().getView(1, null, features).findViewById(R.id.textview_title);
        assertEquals("Top microphone", title.getText().toString());

        activity.upgradeDialog.findViewById(R.id.button_close).performClick();
        assertFalse(activity.upgradeDialog.isShowing());
    }

    @Test
    public void subscribeWithoutDetailsQueriesTheProductAndTheStoreFails() {
        activity.showUpgradeDialog();
        activity.upgradeDialog.findViewById(R.id.button_subscribe).performClick();
        // The flag is set during the click itself, before the main looper runs the posted product
        // query.
        assertTrue(activity.productDetailsMissing);
        idle();
        // The stand-in's failure comes through BillingTaskRunnable type 0.
        assertEquals(Arrays.asList("Failure 24 in operation 7, response code 3"), billingLog());
        // The failed query leaves no product selected.
        assertNull(activity.selectedProductDetails);
    }

    @Test
    public void detailsArrivingForAMissingRequestAreKeptAndStartTheFlow() {
        activity.productDetailsMissing = true;
        final d_2 premium = new d_2("hear_clear_premium_monthly");
        // The listener selects the entry whose id is "hear_clear_premium_monthly" rather than the
        // first entry. It then starts the purchase flow with that entry, which logs that there is
        // no store.
        new BillingPurchaseListener(activity).onPurchasesResult(new c(0), Arrays.asList(new d_2("other"), premium));
        assertSame(premium, activity.selectedProductDetails);
        assertEquals(Arrays.asList("No store to buy hear_clear_premium_monthly from"), billingLog());
    }

    @Test
    public void aFailedResultIsIgnored() {
        activity.productDetailsMissing = true;
        // With a result code of 3 instead of 0, nothing is selected and nothing is logged, even
        // though the premium product is in the list.
        new BillingPurchaseListener(activity).onPurchasesResult(new c(3), Arrays.asList(new d_2("hear_clear_premium_monthly")));
        assertNull(activity.selectedProductDetails);
        assertTrue(billingLog().isEmpty());
    }
}
