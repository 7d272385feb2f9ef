/*
 * Moves the player to the bar's position on every progress change. The position is in
 * milliseconds, the same unit PlaybackProgressRunnable writes into the bar.
 */
package app.ui;

import android.widget.SeekBar;

import hearingaid.app.RecordingsActivity;

// Seeks the media player to every progress change of the playback bar.
public final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RecordingsActivity activity;

    public PlaybackSeekBarListener(final RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int timestamp, boolean fromUser) {
        activity.mediaPlayer.seekTo(timestamp);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
