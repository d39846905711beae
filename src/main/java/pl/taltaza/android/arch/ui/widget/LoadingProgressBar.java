/*
 * Progress bar that holds two visibility tasks, one built with 1 and one with 0, which may be
 * posted to it.
 */
package pl.taltaza.android.arch.ui.widget;

import ui.progress.ProgressVisibilityTask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingProgressBar extends ProgressBar {

    public static final int IDLE = 0;

    public final ProgressVisibilityTask showTask = new ProgressVisibilityTask(this, 1);
    public final ProgressVisibilityTask hideTask = new ProgressVisibilityTask(this, 0);

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending show or hide post, so neither runs after the view leaves its window.
        removeCallbacks(showTask);
        removeCallbacks(hideTask);
    }
}
