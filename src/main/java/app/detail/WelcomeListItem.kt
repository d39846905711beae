/*
 * A fixed welcome entry for the timeline. Its timestamp sits 300 below Long.MAX_VALUE, it counts
 * as the same as any item, and it matches every search query.
 */
package app.detail

import app.bill.mapper.AppUtils
import app.hash.Fnv1Hash
import app.recycler.ListItem
import app.ui.actions.TimelineItem
import pl.taltaza.motolog.app.R

class WelcomeListItem : TimelineItem {

    /**
     * The id is a hash of a constant string, so every instance shares one itemId.
     */
    override val itemId: Long = "TimelineWelcomeItem".fnv1a64

    override fun id(): String = this.stringOf

    override fun viewType() = R.layout.welcome_item

    override val timestamp: Long
        get() = Long.MAX_VALUE - 300

    override fun isSameItem(other: ListItem): Boolean = true

    override fun matchesQuery(queryText: String): Boolean {
        return true
    }

    override fun createViewTypeFactory(): BindingFactory = { i, p, a -> i.inflate(viewType(), p, a) }
}
