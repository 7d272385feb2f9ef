// Stand-in for the billing library's listener type that ServiceCallable is handed.
package com.android.billingclient.api;

public interface b_2 {
}
