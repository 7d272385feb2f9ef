package app.ui;

import android.widget.SeekBar;

import hearingaid.app.MainActivity;

// Stores the boost SeekBar value and applies it. The else branch, which shows
// the upgrade dialog and caps the bar at 1500, is never taken because the
// condition is constant.
public final class BoostSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    // Reference kept so setProgress() can be called from within the listener.
    public final SeekBar seekBar;

    public BoostSeekBarListener(final MainActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Always true, so every progress value is applied with no cap.
        if (true || progress <= 1500) {
            activity.boostGain = progress;
            activity.applyBoostGain();
        } else {
            activity.showUpgradeDialog();
            this.seekBar.setProgress(1500);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
