/*
 * Pairs the full tag list with the selected tags, as carried on
 * TripDisplaySettingsPresenter2.actionSubject.
 */
package app.ui.settings

import pl.taltaza.motolog.common.model.tag.Tag

data class TripSwipeActionTagsWrapper(
        val tags: List<Tag>,
        val selected: ArrayList<Tag>)
