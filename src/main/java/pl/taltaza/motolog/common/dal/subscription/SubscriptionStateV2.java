/*
 * Serializable subscription states: the six in SubscriptionState plus PENDING and
 * PENDING_PURCHASE_CANCELLED.
 */
package pl.taltaza.motolog.common.dal.subscription;

import java.io.Serializable;

public enum SubscriptionStateV2  implements Serializable {

    ACTIVE,
    CANCELLED,
    IN_GRACE_PERIOD,
    ON_HOLD,
    PAUSED,
    PENDING,
    PENDING_PURCHASE_CANCELLED,
    EXPIRED;
}
