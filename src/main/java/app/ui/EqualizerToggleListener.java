/*
 * Switches the whole equalizer panel on or off at once: the effect, the preset spinner and one
 * SeekBar per band. Band bars are looked up by their band index as view id, so bandCount must
 * match the bars that were built. Disabled controls are dimmed to alpha 0.2 and enabled ones go
 * back to 1.0.
 */
package app.ui;

import android.widget.CompoundButton;

import hearingaid.app.MainActivity;
import hearingaid.app.R;

// Enables or disables the equalizer effect, the preset spinner and, unless
// equalizerUiNeedsBuild is set, the band SeekBars (whose view ids are the band indices).
public final class EqualizerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public EqualizerToggleListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            activity.findViewById(R.id.spinner_preset).setEnabled(true);
            activity.findViewById(R.id.spinner_preset).setAlpha(1.0f);
            if (activity.equalizer != null) {
                // A failure from the effect is swallowed so the controls still change state.
                try {
                    activity.equalizer.setEnabled(true);
                } catch (Exception e) {
                }
            }
            // Band bars are touched only after the equalizer UI is built, so the loop does not
            // look up views that may not exist yet.
            if (!activity.equalizerUiNeedsBuild) {
                // The short band index becomes the view id, so with bandCount 5 views 0 to 4 are
                // changed.
                for (short band = 0; band < activity.bandCount; band = (short) (band + 1)) {
                    activity.findViewById(band).setEnabled(true);
                    activity.findViewById(band).setAlpha(1.0f);
                }
            }
        } else {
            activity.findViewById(R.id.spinner_preset).setAlpha(0.2f);
            activity.findViewById(R.id.spinner_preset).setEnabled(false);
            if (activity.equalizer != null) {
                try {
                    activity.equalizer.setEnabled(false);
                } catch (Exception e) {
                }
            }
            // Same guard as the enable branch, so both branches act on the same set of bars.
            if (!activity.equalizerUiNeedsBuild) {
                for (short band = 0; band < activity.bandCount; band = (short) (band + 1)) {
                    activity.findViewById(band).setAlpha(0.2f);
                    activity.findViewById(band).setEnabled(false);
                }
            }
        }
    }
}
