package app.analytics2

import V6.AppOpenEvent
import app.di4.PlayStoreLinkOpener
import app.di4.ShareAppSource
import app.fuel.PreferenceStore
import app.sync.debug.DebugInfoReporter
import io.reactivex.subjects.BehaviorSubject
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers
import javax.inject.Inject

class ReviewTrapController @Inject constructor(
    val rxPref: PreferenceStore,
    openGooglePlayAppPageCall: PlayStoreLinkOpener,
    val openFeedbackCall: ShareAppSource,
    val analytics: TrapAnalytics,
    val debugInfoReporter: DebugInfoReporter
) : PhotoStore {

    val subscriptions = BehaviorSubject.create<Any>()

    /**
     * Subscribes to the stored review triggers at construction and publishes them to
     * subscriptions (where the app-open subscriber of StartupTask picks them up).
     */
    init {
        rxPref.reviewTrapTriggers.value.asObservable().subscribe { subscriptions.onNext(it) }
        // one app open per controller, the count StartupTask case 9 made at the dashboard model's start (both out of the build).
        subscribeToEvent(AppOpenEvent::class.java, AppOpenFunctionAlt)
    }

    /** Events of the class [eventClass] go to the action. */
    fun <T> subscribeToEvent(eventClass: Class<T>, action: (T) -> Unit) {
        subscriptions.filter { eventClass.isInstance(it) }.subscribe { action(eventClass.cast(it)) }
        // the event counts on the stored triggers of its kind, and the triggers are stored again.
        rxPref.reviewTrapTriggers.value.asObservable().firstElement().subscribe { triggers ->
            triggers.getTriggers().filter { eventClass.isInstance(it) }.forEach { action(eventClass.cast(it)) }
            onReviewTriggers(triggers)
        }
    }

    /**
     * Publishes the new triggers to subscriptions, then reads the stored review triggers and
     * handles them together with these.
     */
    fun onReviewTriggers(reviewTrapTriggers: ReviewTrapTriggers) {
        subscriptions.onNext(reviewTrapTriggers)

        rxPref.reviewTrapTriggers.value.asObservable().firstElement().subscribe { previous ->
            // The show event is logged only on a change from not triggered to triggered, so it
            // fires once per crossing. The current triggers are stored on every call.
            if (!previous.getTriggers().any { it.triggered() } && reviewTrapTriggers.getTriggers().any { it.triggered() }) {
                analytics.firebaseAnalytics.logEvent("R_TRAP_SHOW", null)
            }
            rxPref.reviewTrapTriggers.value.set(reviewTrapTriggers)
        }
    }

    /** The stored triggers, latest first to a new subscriber (the review card's answers read them). */
    val reviewSubject: BehaviorSubject<Any> get() = subscriptions

    /** Where the shown trap is marked answered. */
    val storage = app.storage.TrapStorageImpl(rxPref)

    /** The review card is not asked again: every trigger goes, and the triggers are stored. */
    fun disable() {
        rxPref.reviewTrapTriggers.value.asObservable().firstElement().subscribe { triggers ->
            triggers.removeTriggersMatching()
            onReviewTriggers(triggers)
        }
    }

    companion object
}
