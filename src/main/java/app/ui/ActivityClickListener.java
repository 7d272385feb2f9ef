/*
 * Click handler that passes its MainActivity to the static launchBillingFlow, so the clicked view
 * plays no part.
 */
package app.ui;

import android.view.View;

import hearingaid.app.MainActivity;

// Starts the billing flow on click.
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Activity handed to launchBillingFlow on each click.
     */
    public final MainActivity activity;

    public ActivityClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.launchBillingFlow(activity);
    }
}
