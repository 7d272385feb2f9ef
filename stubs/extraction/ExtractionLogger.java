// Stand-in for the asset-pack library's logger: it logs through android.util.Log.
package extraction;

import android.util.Log;

public final class ExtractionLogger {
    public final String tag;

    public ExtractionLogger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void error(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
