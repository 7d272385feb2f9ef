package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import hearingaid.app.MainActivity;

// Stores the selected microphone position and calls stopListening().
// The else branch, which shows the upgrade dialog and resets the spinner to
// the first entry, is never taken because the condition is constant.
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    // Reference to the Spinner widget — needed to call setSelection(0) for reset.
    public final Spinner spinner;

    public SpinnerSelectionListener(final MainActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
        // The condition is constant, so every selection, including position 0, is stored and
        // stopListening() runs.
        if (true) {
            activity.microphonePosition = position;
            activity.stopListening();
        } else if (position > 0) {
            activity.showUpgradeDialog();
            spinner.setSelection(0, true);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
