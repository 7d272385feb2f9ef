// Stand-in for the billing library's listener for the result of a product query.
package billing;

import com.android.billingclient.api.c;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface ProductDetailsListener {
    void onPurchasesResult(c result, List<d_2> productDetailsList);
}
