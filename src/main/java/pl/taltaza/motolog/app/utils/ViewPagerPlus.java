/*
 * A ViewPager whose touch swiping can be switched off: while pagingEnabled is false, both touch
 * callbacks return false without calling super, so the pager neither intercepts nor consumes
 * gestures.
 */
package pl.taltaza.motolog.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerPlus extends ViewPager {
    private boolean pagingEnabled = true;

    public ViewPagerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    /**
     * Only touch handling reads this flag; page changes made through ViewPager's own methods are
     * not blocked.
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

}
