/*
 * Wraps one MessageCardV1 as a timeline item that uses the button bar layout and
 * ButtonBarViewHolder, never merges with another item, and reports every action as handled.
 */
package app.detail

import app.hash.Fnv1Hash
import app.recycler.ListItem
import app.ui.actions.TimelineItem
import app.util.GeneralUtils
import java.util.UUID
import pl.taltaza.motolog.app.config.MessageCardV1

class MessageCardItem(
    val messageCardV1: MessageCardV1
) : TimelineItem {
    /**
     * Hashes a fresh random UUID, so each instance gets its own item id, even two instances made
     * for the same card.
     */
    private val stableId = Fnv1Hash.fnv1a64(UUID.randomUUID().toString())

    override fun layoutRes(): Int = R.layout.button_bar

    override fun viewHolderFactory(): ViewHolderFactory { return ::ButtonBarViewHolder }

    override fun id(): String { return GeneralUtils.stringOf(this) }

    override fun getItemId(): Long { return stableId }

    override fun priority(): Long { return Long.MAX_VALUE - 130 }

    override fun canMergeWith(item: ListItem): Boolean {
        return false
    }

    override fun onAction(action: String): Boolean {
        return true
    }
}
