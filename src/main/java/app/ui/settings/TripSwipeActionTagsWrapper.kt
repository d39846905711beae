package app.ui.settings

/**
 * Pairs the tags with the selected ones. Equality compares both lists.
 */
data class TripSwipeActionTagsWrapper(
        val tags: List<Tag>,
        val selected: ArrayList<Tag>)
