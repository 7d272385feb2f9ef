/*
 * Moves the player to the bar's value in milliseconds when a drag ends.
 */
package app.ui;

import android.widget.SeekBar;

import hearingaid.app.RecordingsActivity;

// Seeks to the dragged position only after the user lifts their finger
// (onStopTrackingTouch).
public final class PlaybackSeekStopListener implements SeekBar.OnSeekBarChangeListener {
    public final RecordingsActivity activity;

    public PlaybackSeekStopListener(final RecordingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress changes during the drag are ignored, so playback does not jump until the finger is
     * lifted.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int timestamp, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // With no player the drag only moves the bar.
        if (activity.mediaPlayer != null) {
            // getProgress is read at release, so a drag that ends at 30000 seeks to 30 seconds.
            activity.mediaPlayer.seekTo(seekBar.getProgress());
        }
    }
}
