package app.detail

import app.ui.actions.TimelineItem

/**
 * The translation-help prompt card (translation trap). Cards stay above the dated items in the order the timeline joins them.
 */
class TranslationPrompt : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun id(): String = "translation_prompt"

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.timeline_text_row

    override fun viewHolderFactory(): Any = TimelineTextHolder.rowFactory
}
