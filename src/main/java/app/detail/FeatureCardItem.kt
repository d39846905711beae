package app.detail

import app.ui.actions.TimelineItem

/**
 * The feature (theme) card. Cards stay above the dated items in the order the timeline joins them.
 */
class FeatureCardItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.theme_card

    override fun viewHolderFactory(): Any = { parent: android.view.ViewGroup ->
        ThemeViewHolder(app.consumers.ButtonGroupBinding.bind(android.view.LayoutInflater.from(parent.context).inflate(pl.taltaza.motolog.app.R.layout.theme_card, parent, false)))
    }
}
