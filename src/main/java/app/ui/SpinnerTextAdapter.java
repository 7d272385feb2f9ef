/*
 * Styles spinner rows: each row is made with the platform simple_spinner_item layout, then given
 * the large text appearance, the bahnschrift font from assets, white text and all caps. Both row
 * methods use the same steps, so the closed spinner and its open list look the same.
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

// Spinner adapter showing large white uppercase bahnschrift text,
// both for the collapsed view and the drop-down list.
public final class SpinnerTextAdapter extends ArrayAdapter<String> {
    // Reference to the owning Activity used for resource lookup in the styling overrides.
    public final MainActivity activity;

    /**
     * The platform simple_spinner_item layout is a single TextView, which the casts in both
     * methods rely on.
     */
    public SpinnerTextAdapter(final MainActivity activity, Context context, List objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.activity = activity;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        // The appearance is applied first because it sets its own text color, which the white
        // color below then overrides.
        textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "bahnschrift.ttf"));
        // Color resources come from the activity, while the font asset is read through the
        // adapter's context.
        textView.setTextColor(activity.getResources().getColor(android.R.color.white));
        textView.setAllCaps(true);
        return textView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The closed view is built with getDropDownView, so it gets the same view and styling as
        // the open list.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "bahnschrift.ttf"));
        textView.setTextColor(activity.getResources().getColor(android.R.color.white));
        textView.setAllCaps(true);
        return textView;
    }
}
