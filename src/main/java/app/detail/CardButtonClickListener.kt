/*
 * Handles a tap on a message card button by calling the owning view holder's injected
 * collaborators. Every branch first marks the card named by cardKey dismissed, and only then may
 * open the Play Store page or send feedback.
 */
package app.detail

class CardButtonClickListener(
    private val owner: MessageCardViewHolder,
    private val cardKey: String,
    private val type: Int
) : W4.e<Any> {
    override fun accept(t: Any?) {
        // 0: dismiss only, 1: dismiss and open the Play Store page, otherwise: dismiss and send feedback
        when (type) {
            0 -> {
                owner.messageCardManager.markDismissed(cardKey)
            }
            1 -> {
                owner.messageCardManager.markDismissed(cardKey)
                owner.openGooglePlayAppPageCall.openPlayStore()
            }
            else -> {
                owner.messageCardManager.markDismissed(cardKey)
                // In this branch the debug reporter runs before the feedback call.
                owner.debugInfoReporter.onResume()
                owner.openFeedbackCall.sendFeedback()
            }
        }
    }
}
