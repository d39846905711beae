/*
 * Holds two ordinal-to-case tables built once in the static initializer. One is for
 * SubscriptionStateV2, with the same numbering as SubscriptionStateMap, ACTIVE 1 through EXPIRED
 * 8. The other is for ButtonType, numbering NOT_AVAILABLE, BUY, SWITCH and MANAGE 1 to 4. Code
 * switching on either enum indexes the table by ordinal and branches on the number.
 */
package app.billing;

import pl.taltaza.motolog.common.dal.subscription.SubscriptionStateV2;
import billing.product.ButtonType;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$pl$taltaza$motolog$common$dal$subscription$SubscriptionStateV2;
    public static final int[] $SwitchMap$product$ButtonType;

    static {
        int[] stateMap = new int[SubscriptionStateV2.values().length];
        // A NoSuchFieldError from a constant absent at runtime is swallowed, so that slot stays 0
        // and the rest of the table still fills.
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
        // Sized from ButtonType.values(); a constant not named below reads as 0, which matches
        // none of the cases 1 to 4.
        int[] buttonTypeMap = new int[ButtonType.values().length];
        try {
            buttonTypeMap[ButtonType.NOT_AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buttonTypeMap[ButtonType.BUY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buttonTypeMap[ButtonType.SWITCH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buttonTypeMap[ButtonType.MANAGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$product$ButtonType = buttonTypeMap;
    }
}
