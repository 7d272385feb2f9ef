// Stand-in for the billing library's result: its response code, 0 for success, is a.
package com.android.billingclient.api;

public final class c {
    public final int a;

    public c(int a) {
        this.a = a;
    }
}
