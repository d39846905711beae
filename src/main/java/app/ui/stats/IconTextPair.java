/*
 * Holds the ImageView and TextView of one icon-and-text row as a single immutable pair.
 */
package app.ui.stats;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextPair {
    public final ImageView icon;
    public final TextView label;

    public IconTextPair(ImageView icon, TextView label) {
        this.icon = icon;
        this.label = label;
    }
}
