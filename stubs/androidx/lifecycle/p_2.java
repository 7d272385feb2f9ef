// Stand-in for the asset-pack library's logger: a, c and f log through android.util.Log.
package androidx.lifecycle;

import android.util.Log;

public final class p_2 {
    public final String tag;

    public p_2(String tag) {
        this.tag = tag;
    }

    public void a(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void c(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public void f(String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
