// Stand-in for the asset-pack library's intent forwarder: its handler keeps the intents handed.
package extraction;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class IntentForwarder {
    public final IntentHandler intentHandler = new IntentHandler();

    public static final class IntentHandler {
        public final List<Intent> handled = new ArrayList<>();

        public void handle(Intent intent) {
            handled.add(intent);
        }
    }
}
