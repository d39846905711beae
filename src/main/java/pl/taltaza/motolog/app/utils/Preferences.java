package pl.taltaza.motolog.app.utils;

import android.content.Context;
import android.util.TypedValue;

import javax.inject.Inject;

/**
 * Reads the current theme's attributes for the older settings rows.
 */
public class Preferences {

    @Inject
    public Preferences() {
    }

    /** The resource id that the theme gives the attribute (e.g. a colour), or 0 when it gives none. */
    public int resolveAttributeResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId;
    }
}
