/*
 * Runs the app in Robolectric to produce pictures rather than to check results. The launcher
 * intent's activity is loaded by class name and built with that intent. The intent that the
 * recordings button starts is taken from the shadow and built the same way. NATIVE graphics mode
 * makes draw() produce real pixels for the PNGs.
 */
package hearingaid.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app from its launcher activity, opens the
 * recordings screen with the main screen's button, and writes a screenshot of each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // This gives null if the package has no launcher activity, and start() then fails.
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("hearingaid.app");
        final Activity main = start(launch);
        screenshot(main, "target/main-screen.png");

        main.findViewById(R.id.button_recordings).performClick();
        screenshot(start(shadowOf(main).getNextStartedActivity()), "target/recordings-screen.png");
    }

    private static Activity start(final Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the component is not an Activity.
        final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void screenshot(final Activity activity, final String path) throws Exception {
        final View root = activity.getWindow().getDecorView();
        // The decor view gets its size from the layout done by setup. A zero width or height would
        // make createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist or the
        // stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
