package app.widget;

import android.view.View;

public class AccessibilityUtil {

    /**
     * Does nothing for a null view. Otherwise it forces ViewUtils static setup before announcing.
     */
    public static void announce(View source, CharSequence message) {
        if (source == null) return;
        // Reading the field makes sure ViewUtils is initialized.
        int ignored = ViewUtils.backgroundAttr;
        source.announceForAccessibility(message);
    }
}
