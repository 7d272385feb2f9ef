/*
 * Wraps one billing service request as a Callable so it can be submitted to an executor, with the
 * API version, sku, sku type and extra parameters fixed at construction.
 */
package billing.task;

import android.os.Bundle;

import java.util.concurrent.Callable;

// Calls the billing service on behalf of the client's own package.
public final class ServiceCallable implements Callable {

    public final com.android.billingclient.api.a_2 client;
    public final int apiVersion;
    public final String sku;
    public final String skuType;
    public final Bundle params;

    public ServiceCallable(com.android.billingclient.api.a_2 client, int apiVersion, String sku, String skuType, com.android.billingclient.api.b_2 listener, Bundle params){
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.skuType = skuType;
        this.params = params;
    }

    @Override
    public final Object call(){
        // Passes the package name from client.e along with the stored arguments to client.g.b and
        // returns its result as is; any unchecked exception reaches the caller of call.
        return client.g.b(apiVersion, client.e.getPackageName(), sku, skuType, params);
    }
}
