/*
 * Page-change listener that forwards each selected page index to the onboarding fragment, which
 * then updates its navigation buttons; scroll callbacks do nothing.
 */
package app.onboarding;

import androidx.viewpager.widget.ViewPager;

import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment;

public final class OnboardingPageListener implements ViewPager.OnPageChangeListener {
    public final OnboardingFragment activity;

    public OnboardingPageListener(OnboardingFragment activity) {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int i) {
    }

    public final void onPageScrolled(int i, float f, int i2) {
    }

    public final void onPageSelected(int i) {
        OnboardingFragment.Companion companion = OnboardingFragment.Companion;
        // The index is passed on unchanged, zero-based as ViewPager reports it.
        this.activity.updateNavigationButtons(i);
    }
}
