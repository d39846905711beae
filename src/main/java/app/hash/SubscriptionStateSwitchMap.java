/*
 * Fills ordinal-to-case tables for SubscriptionState and SubscriptionStateV2 at class
 * initialisation, then publishes the SubscriptionStateV2 table through the static field. Switches
 * that read it get cases 1 to 8 for the eight listed V2 states and 0 for any other.
 */
package app.hash;

import pl.taltaza.motolog.common.dal.subscription.SubscriptionState;
import pl.taltaza.motolog.common.dal.subscription.SubscriptionStateV2;

public abstract class SubscriptionStateSwitchMap {
    /**
     * Indexed by SubscriptionStateV2.ordinal(): ACTIVE 1, IN_GRACE_PERIOD 2, CANCELLED 3, PAUSED
     * 4, ON_HOLD 5, PENDING 6, PENDING_PURCHASE_CANCELLED 7, EXPIRED 8.
     */
    public static final int[] $SwitchMap$pl$taltaza$motolog$common$dal$subscription$SubscriptionState;

    static {
        int[] stateOrdinals = new int[SubscriptionState.values().length];
        try {
            stateOrdinals[SubscriptionState.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[SubscriptionState.IN_GRACE_PERIOD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[SubscriptionState.CANCELLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[SubscriptionState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[SubscriptionState.ON_HOLD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[SubscriptionState.EXPIRED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // V2 adds PENDING and PENDING_PURCHASE_CANCELLED, so EXPIRED moves from case 6 in the
        // first table to 8 here. The numbers are case labels, not ordinals.
        int[] stateV2Ordinals = new int[SubscriptionStateV2.values().length];
        // Separate try blocks mean a V2 constant missing at run time only leaves its slot at 0,
        // and later entries are still set.
        try {
            stateV2Ordinals[SubscriptionStateV2.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateV2Ordinals[SubscriptionStateV2.IN_GRACE_PERIOD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateV2Ordinals[SubscriptionStateV2.CANCELLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateV2Ordinals[SubscriptionStateV2.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stateV2Ordinals[SubscriptionStateV2.ON_HOLD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stateV2Ordinals[SubscriptionStateV2.PENDING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            stateV2Ordinals[SubscriptionStateV2.PENDING_PURCHASE_CANCELLED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            stateV2Ordinals[SubscriptionStateV2.EXPIRED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$pl$taltaza$motolog$common$dal$subscription$SubscriptionState = stateV2Ordinals;
    }
}
