/*
 * Decides a trip swipe on touch release. Every event updates the host's skipAbsoluteDirection,
 * false on down and move and true on up or cancel. On release the deltaX captured at construction
 * is compared with threshold to pick the left or right mode and tags from the owner's settings for
 * onTagsSelected.
 */
package app.ui.actions

import android.view.MotionEvent
import android.view.View
import app.detail.TripListItem
import app.navigation.MainPresenter
import app.recycler.ListItem
import kotlin.jvm.internal.Ref

/**
 * Tracks whether the swipe gesture has ended and, on release, applies the configured left or
 * right swipe action to the swiped trip once [deltaX] passes [threshold].
 */
class TripSwipeTouchListener(
    val host: SwipeActionCallback,
    val swipeTarget: Ref.ObjectRef<ListItem?>,
    val deltaX: Float,
    val threshold: Float
) : Any(), View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val finished = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
        host.skipAbsoluteDirection = finished

        if (finished) {
            val item = swipeTarget.element as? TripListItem
            if (item != null) {
                val trip = item.item.det.trip
                val tsas = host.owner.tripSwipeActionSettings
                if (tsas != null) {
                    // deltaX comes from the constructor, not the event; e.g. with threshold 100,
                    // -150 picks left, 150 right, and -80 neither.
                    if (deltaX < -threshold) {
                        val mode = tsas.leftSwipeActionMode
                        val tags = tsas.leftSwipeActionTags
                        (host.owner.mainViewModel as MainPresenter).onTagsSelected(trip, mode, tags)
                    } else if (deltaX > threshold) {
                        val mode = tsas.rightSwipeActionMode
                        val tags = tsas.rightSwipeActionTags
                        (host.owner.mainViewModel as MainPresenter).onTagsSelected(trip, mode, tags)
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed so the view keeps handling it.
        return false
    }
}
