package app.detail

import app.ui.actions.TimelineItem

/**
 * The feature (theme) card. Cards stay above the dated items in the order the timeline joins them.
 */
class FeatureCardItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE
}
