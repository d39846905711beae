package pl.taltaza.android.arch.theme;

/**
 * One of the app's themes as the settings offer it: its id and the resource id of its name.
 */
public class ViewConfig {
    private final int id;
    private final int nameResId;

    public ViewConfig(int id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    public int getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    /** The style the theme's screens are drawn with: the app's theme. */
    public int themeResource() {
        return com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar;
    }
}
