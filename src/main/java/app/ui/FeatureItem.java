package app.ui;

// One row of the upgrade dialog's list of premium features.
public final class FeatureItem {
    public final String title;
    public final String description;
    public final int iconResId;

    /**
     * iconResId is a drawable resource id, such as the platform icons the upgrade dialog passes.
     */
    public FeatureItem(String title, String description, int iconResId) {
        this.title = title;
        this.description = description;
        this.iconResId = iconResId;
    }
}
