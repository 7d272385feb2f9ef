/*
 * Closes the delete confirmation dialog when its cancel button is pressed, and changes nothing
 * else.
 */
package hearingaid.app;

import android.content.DialogInterface;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
    }
}
