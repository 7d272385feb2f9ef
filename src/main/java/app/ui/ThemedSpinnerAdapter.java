/*
 * Styles spinner rows like SpinnerTextAdapter, with white all-caps bahnschrift text in both the
 * closed spinner and the open list. The text size depends on MainActivity's
 * equalizerLabelIsDefault flag: large when it is set, medium when it is not.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hearingaid.app.MainActivity;

import java.util.List;

// Spinner adapter showing white uppercase bahnschrift text in both the collapsed
// and expanded views; large when equalizerLabelIsDefault is set, medium otherwise.
public final class ThemedSpinnerAdapter extends ArrayAdapter<String> {
    // Reference to the owning Activity used for resource lookup in the styling overrides.
    public final MainActivity activity;

    /**
     * The platform simple_spinner_item layout yields a plain TextView, which both methods cast to.
     */
    public ThemedSpinnerAdapter(final MainActivity activity, Context context, List objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.activity = activity;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        // The flag is read on each call, so a change to it shows on rows built after it changes.
        textView.setTextAppearance(getContext(), activity.equalizerLabelIsDefault ? android.R.style.TextAppearance_Large : android.R.style.TextAppearance_Medium);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "bahnschrift.ttf"));
        // Set after the appearance so white replaces the color the appearance sets.
        textView.setTextColor(activity.getResources().getColor(android.R.color.white));
        textView.setAllCaps(true);
        return textView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The closed view comes from getDropDownView as well, so it always matches the list's size
        // and style.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTextAppearance(getContext(), activity.equalizerLabelIsDefault ? android.R.style.TextAppearance_Large : android.R.style.TextAppearance_Medium);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "bahnschrift.ttf"));
        textView.setTextColor(activity.getResources().getColor(android.R.color.white));
        textView.setAllCaps(true);
        return textView;
    }
}
