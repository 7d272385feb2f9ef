// Stand-in for the billing library's fixed results: k is billing unavailable (code 3).
package com.android.billingclient.api;

public final class f_2 {
    public static final c k = new c(3);
}
