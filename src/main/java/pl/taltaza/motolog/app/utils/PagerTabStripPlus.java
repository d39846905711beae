/*
 * A PagerTabStrip with the full-width underline switched off in both constructors, whether it is
 * built in code or inflated from XML.
 */
package pl.taltaza.motolog.app.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerTabStrip;

public class PagerTabStripPlus extends PagerTabStrip {

    public PagerTabStripPlus(Context context) {
        super(context);
        setDrawFullUnderline(false);
    }

    public PagerTabStripPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawFullUnderline(false);
    }
}
