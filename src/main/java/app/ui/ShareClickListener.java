package app.ui;

import android.view.View;
import android.widget.ImageButton;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

import util.RecordingUtils;

// Pauses the built-in player if it is playing, then shares this listener's
// recording through RecordingUtils.shareRecording.
public final class ShareClickListener implements View.OnClickListener {
    /**
     * Its mediaPlayer and play button are reset before the recording is shared.
     */
    public final RecordingsActivity activity;
    // Recording this listener handles.
    public final String recordingPath;

    /**
     * path is a file name inside the recordings folder, since shareRecording resolves it against
     * getRecordingsDir.
     */
    public ShareClickListener(final RecordingsActivity activity, String path) {
        this.activity = activity;
        this.recordingPath = path;
    }

    @Override
    public final void onClick(View view) {
        // Pauses playback first so the built-in player stops before the recording is shared.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_play);
        }
        RecordingUtils.shareRecording(activity, recordingPath);
    }
}
