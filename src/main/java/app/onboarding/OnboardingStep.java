/*
 * Ordered list of the seven onboarding pages, each holding a provider that builds its fragment on
 * demand. Declaration order is page order, because the pager adapter indexes values() directly.
 * Six steps build an OnboardingPageFragment through its factory from three integer arguments,
 * while THEME builds a ThemeSelectionFragment. The public create methods serve as method-reference
 * targets for the constants and delegate to private Init methods.
 */
package app.onboarding;

import androidx.fragment.app.Fragment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;

public enum OnboardingStep {
    /**
     * Each constant stores a method reference, so no fragment is built until getItem invokes the
     * provider, and each call yields a new fragment.
     */
    WELCOME(OnboardingStep::createWelcomeFragment),
    PIE_FUEL(OnboardingStep::createPieFuelFragment),
    PIE_BILL(OnboardingStep::createPieBillFragment),
    PIE_TRIP(OnboardingStep::createPieTripFragment),
    ADD_PPL(OnboardingStep::createAddPplFragment),
    SECURITY(OnboardingStep::createSecurityFragment),
    THEME(OnboardingStep::createThemeFragment);

    /**
     * Same order as values(), returned by getEntries.
     */
    private static final EnumEntries<OnboardingStep> entries = EnumEntriesKt.enumEntries(values());
    private final Function0<Fragment> fragmentProvider;

    private static final Fragment welcomeFragmentInit() {
        // Each step passes its own fixed set of three integers to newInstance; no two steps share
        // the same set.
        return OnboardingPageFragment.factory.newInstance(2131231156, 2131952331, 2131952330);
    }

    private static final Fragment pieFuelFragmentInit() {
        return OnboardingPageFragment.factory.newInstance(2131231154, 2131952323, 2131952322);
    }

    private static final Fragment pieBillFragmentInit() {
        return OnboardingPageFragment.factory.newInstance(2131231153, 2131952321, 2131952320);
    }

    private static final Fragment pieTripFragmentInit() {
        return OnboardingPageFragment.factory.newInstance(2131231155, 2131952329, 2131952327);
    }

    private static final Fragment addPplFragmentInit() {
        return OnboardingPageFragment.factory.newInstance(2131231332, 2131952319, 2131952318);
    }

    private static final Fragment securityFragmentInit() {
        return OnboardingPageFragment.factory.newInstance(2131231334, 2131952325, 2131952324);
    }

    private static final Fragment themeFragmentInit() {
        // Unlike the other steps, this one is built directly rather than through the page factory.
        return new ThemeSelectionFragment();
    }

    OnboardingStep(Function0<Fragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    public static Fragment createAddPplFragment() {
        return addPplFragmentInit();
    }

    public static Fragment createPieBillFragment() {
        return pieBillFragmentInit();
    }

    public static Fragment createPieFuelFragment() {
        return pieFuelFragmentInit();
    }

    public static Fragment createPieTripFragment() {
        return pieTripFragmentInit();
    }

    public static Fragment createSecurityFragment() {
        return securityFragmentInit();
    }

    public static Fragment createThemeFragment() {
        return themeFragmentInit();
    }

    public static Fragment createWelcomeFragment() {
        return welcomeFragmentInit();
    }

    public static EnumEntries<OnboardingStep> getEntries() {
        return entries;
    }

    public final Function0<Fragment> getFragmentProvider() {
        return this.fragmentProvider;
    }
}
