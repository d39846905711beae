/*
 * Holds the review card's timeline entry: two event subjects that the click handler signals, and
 * the mutable card state that survives rebinding. Its id and timestamp are fixed, it matches every
 * query, and it always compares as the same content.
 */
package app.detail

import app.ids.StableIds
import app.recycler.ListItem
import app.naming.ItemNames
import io.reactivex.subjects.PublishSubject as EventSubject
import app.ui.actions.TimelineItem

internal class ReviewTrapItem(
    internal val prepareReviewFlowSubject: EventSubject<Any>,
    internal val launchReviewFlowSubject: EventSubject<Any>
) : TimelineItem {
    internal var reviewTrapCardState: ReviewTrapCardState = ReviewTrapCardState.DEFAULT

    override val itemId: Long = StableIds.of("TimelineReviewTrapItem")
    override val iconId: Int
        get() = 2131558702
    override val number
        get() = ItemFunction(3)

    override fun id(): String = ItemNames.of(this)

    override fun timestamp(): Long = Long.MAX_VALUE - 110

    override fun matches(queryText: String): Boolean = true

    override fun isSameContent(other: ListItem): Boolean = true
}
