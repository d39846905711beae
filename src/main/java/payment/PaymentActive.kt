package payment

import pl.taltaza.motolog.common.dal.subscription.Subscription

/**
 * Play's paymentState: 1 payment received, 2 free trial, 3 pending deferred upgrade/downgrade count
 * as paid; 0 (pending) and null do not.
 */
fun isPaymentActive(subscription: Subscription): Boolean {
    val state = subscription.paymentState
    return state == 1 || state == 2 || state == 3
}
