package app.subscription

import pl.taltaza.motolog.common.dal.subscription.SubscriptionStateV2

/**
 * Whether the user holds a base plan in this state: it runs (also cancelled but not yet ended, in its grace period,
 * on hold or paused); not when there is none, it ended, or its purchase is still pending or was cancelled.
 */
fun SubscriptionStateV2?.isActive(): Boolean = when (this) {
    null, SubscriptionStateV2.EXPIRED, SubscriptionStateV2.PENDING, SubscriptionStateV2.PENDING_PURCHASE_CANCELLED -> false
    else -> true
}
