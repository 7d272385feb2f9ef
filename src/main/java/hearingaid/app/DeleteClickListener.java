/*
 * Handles the player panel's delete button. It stops and hides the player, then removes the named
 * file from the recordings folder at once, with no confirmation. It then reloads the list in the
 * background.
 */
package hearingaid.app;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final RecordingsActivity activity;
    public final String fileName;

    public DeleteClickListener(final RecordingsActivity activity, final String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    public final void onClick(final View view) {
        activity.hidePlayer();
        RecordingsActivity.deleteRecording(activity, fileName);

        activity.new RecordingsLoader().execute();
    }
}
