/*
 * Renders rows for two lists with one adapter class, picking the layout and binding by the
 * viewType fixed at construction. Feature rows show a FeatureItem's title, description and icon.
 * Recording rows show the item string and a duration text taken from RecordingUtils for that same
 * string. Each call loads the fonts from the app's assets.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hearingaid.app.R;

import util.RecordingUtils;

import java.util.List;

// Adapter for both the feature list and the recordings list, chosen by viewType.
public final class ListItemAdapter extends ArrayAdapter {
    // 0 = feature item, anything else = recording item
    public final int viewType;

    /**
     * Passing 0 as the resource is allowed because getView inflates its own layouts. The list must
     * hold FeatureItem objects for viewType 0 and strings for any other value.
     */
    public ListItemAdapter(Context context, List list, int viewType) {
        super(context, 0, list);
        this.viewType = viewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // viewType never changes for an adapter, so a recycled convertView always comes from the
        // layout this branch inflates.
        switch (viewType) {
            case 0: {
                final View view = convertView == null
                        ? LayoutInflater.from(getContext()).inflate(R.layout.item_feature, parent, false)
                        : convertView;
                ((TextView) view.findViewById(R.id.textview_title)).setText(((FeatureItem) getItem(position)).title);
                ((TextView) view.findViewById(R.id.textview_description)).setText(((FeatureItem) getItem(position)).description);
                ((ImageView) view.findViewById(R.id.imageview_icon)).setImageResource(((FeatureItem) getItem(position)).iconResId);
                ((TextView) view.findViewById(R.id.textview_title)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "sharp_grotesk.ttf"));
                ((TextView) view.findViewById(R.id.textview_description)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "sharp_grotesk_medium.ttf"));
                // The returned row is convertView when one was given, otherwise a new item_feature
                // view.
                return view;
            }
            default: {
                // Recording rows inflate item_recording unless a recycled row is passed in.
                final View view = convertView == null
                        ? LayoutInflater.from(getContext()).inflate(R.layout.item_recording, parent, false)
                        : convertView;
                ((TextView) view.findViewById(R.id.titleView)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "bahnschrift.ttf"));
                ((TextView) view.findViewById(R.id.titleView)).setText((CharSequence) getItem(position));
                ((TextView) view.findViewById(R.id.durationView)).setText(RecordingUtils.getDurationText(getContext(), (String) getItem(position)));
                // For an item "a.wav" the title reads a.wav and the duration view shows
                // getDurationText(context, "a.wav").
                return view;
            }
        }
    }
}
