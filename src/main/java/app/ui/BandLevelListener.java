package app.ui;

import android.widget.SeekBar;

import hearingaid.app.MainActivity;

// Sets the level of a single equalizer band as its SeekBar moves.
// The SeekBar progress is shifted by levelOffset to get the band level.
public final class BandLevelListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    // Band index on the equalizer.
    public final short bandIndex;
    // Offset added to the SeekBar progress to get the band level.
    public final short levelOffset;

    public BandLevelListener(final MainActivity activity, short bandIndex, short levelOffset) {
        this.activity = activity;
        this.bandIndex = bandIndex;
        this.levelOffset = levelOffset;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Level = offset + progress; e.g. offset -1500 and progress 1800 give 300. Errors are
            // ignored.
            activity.equalizer.setBandLevel(bandIndex, (short) (levelOffset + progress));
        } catch (Exception e) {
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
