/*
 * Click handler for a RecordingsActivity view that ignores which view was clicked and only closes
 * the player panel.
 */
package app.ui;

import android.view.View;

import hearingaid.app.RecordingsActivity;

// Calls hidePlayer() on the activity when clicked.
public final class ActivityActionClickListener implements View.OnClickListener {
    /**
     * Activity whose player is hidden, fixed at construction.
     */
    public final RecordingsActivity activity;

    public ActivityActionClickListener(final RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hidePlayer();
    }
}
