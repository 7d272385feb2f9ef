/*
 * Closes the rename dialog on cancel and leaves the recording's name unchanged.
 */
package hearingaid.app;

import android.content.DialogInterface;

public final class RenameCancelListener implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
    }
}
