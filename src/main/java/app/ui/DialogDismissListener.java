/*
 * Click handler that closes MainActivity's upgrade dialog.
 */
package app.ui;

import android.view.View;

import hearingaid.app.MainActivity;

// Dismisses the upgrade dialog if it is currently showing.
public final class DialogDismissListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialogDismissListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The check makes a click on a dialog that is not showing do nothing; upgradeDialog itself
        // must be non-null.
        if (activity.upgradeDialog.isShowing()) {
            activity.upgradeDialog.dismiss();
        }
    }
}
