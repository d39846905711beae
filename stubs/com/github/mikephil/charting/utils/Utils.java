// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): the dp to
// pixel helper the app calls, by the system display density.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
