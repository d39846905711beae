/*
 * Pager adapter with one page per OnboardingStep, in declaration order. getItem asks that step's
 * provider for a fragment.
 */
package app.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
    public final OnboardingStep[] steps;

    public OnboardingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // values() returns a new array on each call, so it is stored once; an index outside its
        // length throws.
        this.steps = OnboardingStep.values();
    }

    public final int getCount() {
        return this.steps.length;
    }

    public final Fragment getItem(int i) {
        OnboardingStep onboardingStep = this.steps[i];
        return onboardingStep.getFragmentProvider().invoke();
    }
}
