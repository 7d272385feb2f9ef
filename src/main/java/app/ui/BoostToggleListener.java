/*
 * Keeps the seekbar_boost bar and the loudness enhancer in step with a switch, so a user can only
 * drag the boost bar while the effect is on.
 */
package app.ui;

import android.widget.CompoundButton;

import hearingaid.app.MainActivity;
import hearingaid.app.R;

// Enables or disables the loudness boost effect and fades the
// corresponding SeekBar in/out to signal its active state.
public final class BoostToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public BoostToggleListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Enabling turns the bar on before making it opaque, and disabling dims it before turning
        // it off.
        if (checked) {
            activity.findViewById(R.id.seekbar_boost).setEnabled(true);
            activity.findViewById(R.id.seekbar_boost).setAlpha(1.0f);
            // The enhancer may not exist yet, but the bar still changes state.
            if (activity.loudnessEnhancer != null) {
                activity.loudnessEnhancer.setEnabled(true);
            }
        } else {
            activity.findViewById(R.id.seekbar_boost).setAlpha(0.2f);
            activity.findViewById(R.id.seekbar_boost).setEnabled(false);
            if (activity.loudnessEnhancer != null) {
                activity.loudnessEnhancer.setEnabled(false);
            }
        }
    }
}
