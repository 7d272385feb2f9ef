package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import hearingaid.app.MainActivity;

// Stores the selected preset index, applies the preset to the equalizer and
// refreshes the band SeekBars from the resulting band levels.
public final class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;

    public PresetSelectedListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
        activity.presetIndex = position;
        if (activity.equalizer != null) {
            try {
                // The position is used directly as the preset number, so the spinner list order
                // must match the equalizer's presets.
                activity.equalizer.usePreset((short) position);
            } catch (Exception e) {
            }
            // The SeekBars are only updated once the equalizer UI has been built.
            if (!activity.equalizerUiNeedsBuild) {
                // Progress = level - minimum level; e.g. min -1500 and level 300 give progress
                // 1800.
                final short levelOffset = activity.equalizer.getBandLevelRange()[0];
                short band = 0;
                while (band < activity.equalizer.getNumberOfBands()) {
                    ((SeekBar) activity.findViewById(band)).setProgress(activity.equalizer.getBandLevel(band) - levelOffset);
                    band = (short) (band + 1);
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
