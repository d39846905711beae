/*
 * Serializable enum listing six lifecycle states of a subscription.
 */
package pl.taltaza.motolog.common.dal.subscription;

import java.io.Serializable;

public enum SubscriptionState implements Serializable {

    ACTIVE,
    CANCELLED,
    IN_GRACE_PERIOD,
    ON_HOLD,
    PAUSED,
    EXPIRED;
}
