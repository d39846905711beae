/*
 * Builds a lookup table from each SubscriptionStateV2 ordinal to a small case number, ACTIVE
 * through EXPIRED numbered 1 to 8, for switching on the state.
 */
package app.billing;

import pl.taltaza.motolog.common.dal.subscription.SubscriptionStateV2;

public abstract class SubscriptionStateMap {
    public static final int[] $SwitchMap$pl$taltaza$motolog$common$dal$subscription$SubscriptionStateV2;

    static {
        // Sized by the runtime constant count, so any constant not assigned below keeps the
        // default 0.
        int[] stateMap = new int[SubscriptionStateV2.values().length];
        // Each store sits in its own try so that a constant missing at runtime, raising
        // NoSuchFieldError, leaves only its slot at 0 instead of failing class initialization.
        try {
            stateMap[SubscriptionStateV2.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMap[SubscriptionStateV2.CANCELLED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMap[SubscriptionStateV2.IN_GRACE_PERIOD.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMap[SubscriptionStateV2.ON_HOLD.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMap[SubscriptionStateV2.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMap[SubscriptionStateV2.PENDING.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMap[SubscriptionStateV2.PENDING_PURCHASE_CANCELLED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMap[SubscriptionStateV2.EXPIRED.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$pl$taltaza$motolog$common$dal$subscription$SubscriptionStateV2 = stateMap;
    }
}
