// Stand-in for the billing library's product details: the product id is c.
package com.android.billingclient.api;

public final class d_2 {
    public final String c;

    public d_2(String c) {
        this.c = c;
    }
}
