package app.ui;

import android.view.View;
import android.widget.ImageButton;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

import util.RecordingUtils;

// Pauses the built-in player if it is playing, then passes this listener's
// recording to RecordingUtils.handleRecording.
public final class RecordingItemClickListener implements View.OnClickListener {
    public final RecordingsActivity activity;
    // Recording this listener handles.
    public final String recordingPath;

    public RecordingItemClickListener(final RecordingsActivity activity, String path) {
        this.activity = activity;
        this.recordingPath = path;
    }

    @Override
    public final void onClick(View view) {
        // Pauses playback first so the built-in player stops before the recording is handed on.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_play);
        }
        RecordingUtils.handleRecording(activity, recordingPath);
    }
}
