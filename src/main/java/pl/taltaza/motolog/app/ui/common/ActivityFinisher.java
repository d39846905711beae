/*
 * RxJava consumer that finishes a PresenterActivity whenever it receives an item, whatever that
 * item is.
 */
package pl.taltaza.motolog.app.ui.common;

import io.reactivex.functions.Consumer;

public final class ActivityFinisher implements Consumer {
    public final PresenterActivity activity;
    public final int kind;

    @Override
    public final void accept(Object ignored) {
        switch (kind) {
            // Kind 0 reports RESULT_OK before finishing. Every other kind finishes without setting
            // a result, so the caller sees RESULT_CANCELED unless a result was set earlier.
            case 0:
                this.activity.setResult(android.app.Activity.RESULT_OK);
                this.activity.finish();
                break;
            default:
                this.activity.finish();
                break;
        }

    }

    public ActivityFinisher(PresenterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

}
