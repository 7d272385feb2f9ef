package app.ui;

import android.widget.TextView;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

// Periodic runnable that fires every 100 ms.
// Moves the SeekBar progress to the MediaPlayer's current position
// and updates the current-time TextView in HH:MM:SS or MM:SS format.
// Rescheduling is done via handler.postDelayed() at the end of each run.
public final class PlaybackProgressRunnable implements Runnable {
    public final RecordingsActivity activity;

    public PlaybackProgressRunnable(final RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The position is in milliseconds and also serves directly as the bar progress, so the bar
        // max must be the duration in ms.
        final long currentTime = activity.mediaPlayer.getCurrentPosition();
        activity.seekBar.setProgress((int) currentTime);
        // Decompose the elapsed milliseconds into hours, minutes and seconds components
        // for display in the current-time TextView.
        final int hours = (int) (currentTime / 3600000L);
        final int minutes = (int) ((currentTime % 3600000L) / 60000L);
        // E.g. 3,725,000 ms gives 1 h, 2 min, 5 s and is shown as 01:02:05.
        final int seconds = (int) (currentTime % 3600000L % 60000L / 1000L);
        String hText = "";
        if (hours > 0) {
            hText += (hours < 10 ? "0" + hours : "" + hours) + ":";
        }
        String mText = "";
        if (minutes > 9) {
            mText += minutes;
        } else {
            mText += "0" + minutes;
        }
        String sText = "";
        if (seconds > 9) {
            sText += seconds;
        } else {
            sText = "0" + seconds;
        }
        ((TextView) activity.findViewById(R.id.currentDurationView)).setText(hText + mText + ":" + sText);
        // Reposts every 100 ms with no stop check; callbacks must be removed to end it.
        activity.handler.postDelayed(this, 100L);
    }
}
