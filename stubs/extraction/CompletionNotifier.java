// Stand-in for the asset-pack library's completion notifier: its listener keeps each completed
// pack's name, details and extras.
package extraction;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CompletionNotifier {
    public final Listener listener = new Listener();

    public static final class Listener {
        public final List<List<Object>> completed = new ArrayList<>();

        public void onPackCompleted(String packName, Object details, Bundle extras) {
            completed.add(Arrays.asList(packName, details, extras));
        }
    }
}
