package app.analytics2

import app.callbacks2.DispatchLambda
import app.callbacks2.TaskLambda
import app.di4.PlayStoreLinkOpener
import app.di4.ShareAppSource
import app.fuel.PreferenceStore
import app.location.DispatchAdapter
import app.rx.RxHelpers
import app.sync.debug.DebugInfoReporter
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers
import javax.inject.Inject

class ReviewTrapController @Inject constructor(
    val rxPref: PreferenceStore,
    openGooglePlayAppPageCall: PlayStoreLinkOpener,
    val openFeedbackCall: ShareAppSource,
    val analytics: TrapAnalytics,
    val debugInfoReporter: DebugInfoReporter
) : PhotoStore {

    val subscriptions = s5.b<Any>()

    /**
     * Subscribes to the stored review triggers at construction, whether or not startSubscriptions
     * is ever called.
     */
    init {
        f5.x_2(rxPref.reviewTrapTriggers.value.e)
            .a(DispatchAdapter(ReviewTrapAction(this, 0), 23))
    }

    fun subscribeToEvent(eventClass: Class<*>, action: (Any?) -> Unit) {
        RxHelpers.asObservable(subscriptions, subscriptions)
            .a(DispatchAdapter(TaskLambda(this, eventClass, action), 22))
    }

    fun startSubscriptions() {
        RxHelpers.asObservable(subscriptions, subscriptions)
            .a(DispatchAdapter(ReviewTrapAction(this, 3), 28))
    }

    /**
     * Publishes the new triggers to subscriptions, then reads the stored review triggers and
     * handles them together with these.
     */
    fun onReviewTriggers(reviewTrapTriggers: ReviewTrapTriggers) {
        subscriptions.d(reviewTrapTriggers)

        f5.x_2(rxPref.reviewTrapTriggers.value.e)
            .a(DispatchAdapter(DispatchLambda(27, reviewTrapTriggers, this), 24))
    }

    companion object
}
