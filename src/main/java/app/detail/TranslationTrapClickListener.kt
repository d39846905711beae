/*
 * Maps a button index to one TranslationTrap call on the holder: 0 accepts, 1 sends the email, 2
 * starts onboarding, and 3 or any other value declines.
 */
package app.detail

import io.reactivex.functions.Consumer

internal class TranslationTrapClickListener(val viewHolder: TranslationTrapViewHolder, val type: Int) : Consumer<Any> {

    // type selects which of the four translation trap buttons was clicked
    override fun accept(o: Any) {
        when (type) {
            0 -> viewHolder.translationTrap.translationTrapAccepted()
            1 -> viewHolder.translationTrap.sendTranslationEmail()
            2 -> viewHolder.translationTrap.startTranslationOnboardingActivity()
            else -> viewHolder.translationTrap.translationTrapDeclined()
        }
    }
}
