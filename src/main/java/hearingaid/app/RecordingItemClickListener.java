/*
 * Makes a plain tap on a recording row open the same context menu as a long press.
 */
package hearingaid.app;

import android.view.View;
import android.widget.AdapterView;

public final class RecordingItemClickListener implements AdapterView.OnItemClickListener {
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        view.showContextMenu();
    }
}
