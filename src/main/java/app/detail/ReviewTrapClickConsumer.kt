/*
 * Runs the review card's three buttons as a small state machine over ReviewTrapItem's card state.
 * Only a click in DEFAULT changes the state: the rate button moves it to RATE and the feedback
 * button to FEEDBACK. The new state is written to the item before the view shows it, so a later
 * bind redraws the same step. Clicks in RATE or FEEDBACK log an event and act on the trap without
 * changing the state. The do-not-ask button logs an event and disables the trap in every state.
 */
package app.detail

import app.detail.ReviewTrapCardState.DEFAULT
import app.detail.ReviewTrapCardState.FEEDBACK
import app.detail.ReviewTrapCardState.RATE
import app.di4.ShareAppHandler as FeedbackHelperImpl
import app.recycler.ListItem
import io.reactivex.functions.Consumer as RxConsumer
import app.storage.TrapStorageImpl
import app.subscribers.ResultCallback
import app.traps.ReviewTrapCallback
import app.analytics2.ReviewTrapController as ReviewTrapImpl

internal class ReviewTrapClickConsumer(
        type: Type,
        private val item: ListItem,
        private val viewHolder: ReviewTrapViewHolder
) : RxConsumer<Any> {
    /**
     * The type of event to handle. To be checked in [accept].
     */
    private val type: Type = type

    @Throws(Throwable::class)
    override fun accept(something: Any) {
        when (type) {
            // The item is cast without a check, so a ListItem other than ReviewTrapItem throws
            // ClassCastException here.
            Type.POSITIVE -> when ((item as ReviewTrapItem).reviewTrapCardState) {
                DEFAULT -> {
                    (item).reviewTrapCardState = RATE
                    viewHolder.showState(RATE)
                    (item).prepareReviewFlowSubject.onNext(Object())
                    (viewHolder.reviewTrap as ReviewTrapImpl).analytics.tracker.logEvent(null, "R_TRAP_OK")
                }
                // The launch subject is signalled here, after the prepare subject fired when the
                // card entered RATE, and then the trap is disabled.
                RATE -> {
                    (item).launchReviewFlowSubject.onNext(Object())
                    val reviewTrap = viewHolder.reviewTrap as ReviewTrapImpl
                    reviewTrap.analytics.tracker.logEvent(null, "R_TRAP_RATE_OK")
                    reviewTrap.disable()
                }
                FEEDBACK -> {
                    val reviewTrap = viewHolder.reviewTrap as ReviewTrapImpl
                    reviewTrap.analytics.tracker.logEvent(null, "R_TRAP_FEEDBACK_OK")
                    (reviewTrap.openFeedbackCall as FeedbackHelperImpl).sendFeedback()
                    (reviewTrap.storage as TrapStorageImpl).markHandled()
                    // Only the first value the review subject emits after this click reaches the
                    // callback, and later emissions are ignored.
                    val subject = reviewTrap.reviewSubject
                    subject.firstElement()
                        .subscribe(ResultCallback(ReviewTrapCallback(reviewTrap, 4), 29))
                }
            }
            Type.NEGATIVE -> when ((item as ReviewTrapItem).reviewTrapCardState) {
                DEFAULT -> {
                    (item).reviewTrapCardState = FEEDBACK
                    viewHolder.showState(FEEDBACK)
                    (viewHolder.reviewTrap as ReviewTrapImpl).analytics.tracker.logEvent(null, "R_TRAP_DECLINE")
                }
                // Declining in RATE leaves the state as RATE and subscribes to the review
                // subject's first value, as FEEDBACK does below with its own callback.
                RATE -> {
                    val reviewTrap = viewHolder.reviewTrap as ReviewTrapImpl
                    reviewTrap.analytics.tracker.logEvent(null, "R_TRAP_RATE_DECLINE")
                    val subject = reviewTrap.reviewSubject
                    subject.firstElement()
                        .subscribe(ResultCallback(ReviewTrapCallback(reviewTrap, 2), 27))
                }
                FEEDBACK -> {
                    val reviewTrap = viewHolder.reviewTrap as ReviewTrapImpl
                    reviewTrap.analytics.tracker.logEvent(null, "R_TRAP_FEEDBACK_DECLINE")
                    val subject = reviewTrap.reviewSubject
                    subject.firstElement()
                        .subscribe(ResultCallback(ReviewTrapCallback(reviewTrap, 1), 26))
                }
            }
            // Do-not-ask logs an event named after the current state and disables the trap.
            // showState hides this button in DEFAULT, but the DEFAULT case is handled all the
            // same.
            Type.NEUTRAL -> when ((item as ReviewTrapItem).reviewTrapCardState) {
                DEFAULT -> {
                    val reviewTrap = viewHolder.reviewTrap as ReviewTrapImpl
                    reviewTrap.analytics.tracker.logEvent(null, "R_TRAP_DO_NOT_ASK")
                    reviewTrap.disable()
                }
                RATE -> {
                    val reviewTrap = viewHolder.reviewTrap as ReviewTrapImpl
                    reviewTrap.analytics.tracker.logEvent(null, "R_TRAP_RATE_DO_NOT_ASK")
                    reviewTrap.disable()
                }
                FEEDBACK -> {
                    val reviewTrap = viewHolder.reviewTrap as ReviewTrapImpl
                    reviewTrap.analytics.tracker.logEvent(null, "R_TRAP_FEEDBACK_DO_NOT_ASK")
                    reviewTrap.disable()
                }
            }
        }
    }

    /**
     * Type of event to handle in [accept].
     */
    internal enum class Type {
        /**
         * Click on the rate button.
         */
        POSITIVE,

        /**
         * Click on the feedback button.
         */
        NEGATIVE,

        /**
         * Click on the do-not-ask button.
         */
        NEUTRAL
    }
}
