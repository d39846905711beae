/*
 * Wraps a single navigator call as a no-argument function: every variant opens billing on the
 * stored activity through the ActivityNavigator and returns Unit.
 */
package app.fuel;

import H5.Function0;

import androidx.fragment.app.FragmentActivity;

import u5.Unit;

public final class FragmentActionFunction implements Function0 {
    public final int variant;
    public final ActivityNavigator navigator;
    public final FragmentActivity activity;

    public FragmentActionFunction(ActivityNavigator navigator, FragmentActivity activity, int variant) {
        this.variant = variant;
        this.navigator = navigator;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The activity and navigator are fixed at construction, so each invoke acts on the same
        // activity.
        FragmentActivity activity = this.activity;
        ActivityNavigator navigator = this.navigator;
        switch (variant) {
            case 0:
                {
                    navigator.openBilling(activity);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    navigator.openBilling(activity);
                    return Unit.INSTANCE;
                }
            default:
                {
                    navigator.openBilling(activity);
                    return Unit.INSTANCE;
                }
        }
    }
}
