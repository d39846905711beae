package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import app.task2.FiveViewBinding
import app.ui.actions.TimelineItem
import pl.taltaza.motolog.app.R

/**
 * The translation-help prompt card (translation trap). Cards stay above the dated items in the order the timeline joins them.
 */
class TranslationPrompt : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun id(): String = "translation_prompt"

    override fun getLayoutId(): Int = R.layout.translation_trap_card

    // The card's four answers, in the order its holder reads them.
    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        val root = LayoutInflater.from(parent.context).inflate(R.layout.translation_trap_card, parent, false)
        TranslationTrapViewHolder(FiveViewBinding(root, root.findViewById(R.id.translation_trap_ok), root.findViewById(R.id.translation_trap_email),
            root.findViewById(R.id.translation_trap_how), root.findViewById(R.id.translation_trap_later), 1))
    }
}
