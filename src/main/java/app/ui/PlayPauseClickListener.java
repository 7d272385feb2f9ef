package app.ui;

import android.view.View;
import android.widget.ImageButton;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

// Toggles MediaPlayer between play and pause states when the user taps
// the play/pause button, and updates the icon accordingly.
public final class PlayPauseClickListener implements View.OnClickListener {
    public final RecordingsActivity activity;

    public PlayPauseClickListener(final RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The icon shows the next action: play while paused, pause while playing.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_play);
        } else {
            activity.mediaPlayer.start();
            ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_pause);
        }
    }
}
