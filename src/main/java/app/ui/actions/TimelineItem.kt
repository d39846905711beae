package app.ui.actions

import app.recycler.ListItem

/**
 * One card of the timeline (and of the lists built from its items). The timeline sorts its cards
 * newest first on [timestamp].
 *
 * The items of the tree override the time and the search match under the names of several
 * generations of this interface (timestamp, date, priority; matches, matchesQuery). Each name is
 * declared here and falls back through the others, so an item answers through whichever name it
 * overrides.
 */
interface TimelineItem : ListItem {

    fun timestamp(): Long = date()

    fun date(): Long = timestamp

    val timestamp: Long
        get() = priority()

    fun priority(): Long = throw IllegalStateException("${javaClass.name} names no timestamp")

    fun matches(queryText: String): Boolean = matchesQuery(queryText)

    fun matchesQuery(queryText: String): Boolean = throw IllegalStateException("${javaClass.name} names no search match")

    /** The layout and the holder factory under their names in the review card's item. */
    override fun getResourceId(): Int = iconId

    val iconId: Int
        get() = throw IllegalStateException("${javaClass.name} names no layout")

    override fun action(): Any? = number

    val number: Any?
        get() = null

    /** The card's stable id, where an item names one. */
    val itemId: Long
        get() = androidx.recyclerview.widget.RecyclerView.NO_ID
}
