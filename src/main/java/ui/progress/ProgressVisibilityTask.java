/*
 * A Runnable that applies a visibility change to a LoadingProgressBar when it is run rather than
 * when it is created. The bar and the mode are fixed at construction.
 */
package ui.progress;

import android.view.View;

import pl.taltaza.android.arch.ui.widget.LoadingProgressBar;

/*
    Shows the progress bar when mode is 0, hides it otherwise.
 */
public final class ProgressVisibilityTask implements Runnable {

    /**
     * Any mode other than 0 hides the bar, so all nonzero values behave the same.
     */
    public final int mode;

    public final LoadingProgressBar view;

    /**
     * A null view is accepted here and fails only when run calls getClass on it.
     */
    public ProgressVisibilityTask(LoadingProgressBar view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        LoadingProgressBar target = this.view;
        switch (mode) {
            case 0: {
                int i = LoadingProgressBar.IDLE;
                target.getClass();
                target.getClass();
                System.currentTimeMillis();
                target.getClass();
                // In mode 0, the bar becomes VISIBLE immediately, with no delay.
                target.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                int i = LoadingProgressBar.IDLE;
                target.getClass();
                target.getClass();
                // GONE, so the hidden bar also gives up its layout space.
                target.setVisibility(View.GONE);
                return;
            }
        }
    }
}
