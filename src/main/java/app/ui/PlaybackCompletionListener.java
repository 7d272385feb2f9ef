package app.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

// Fires when MediaPlayer reaches the end of the audio file.
// Hides the player panel and resets the play/pause icon to the play state.
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecordingsActivity activity;

    public PlaybackCompletionListener(final RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Hides the player and shows the play icon once playback ends.
        activity.findViewById(R.id.layout_player).setVisibility(View.GONE);
        ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_play);
    }
}
