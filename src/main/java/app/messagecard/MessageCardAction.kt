/*
 * Maps a stored action string to its enum value; a string matching none of the four entries falls
 * back to DISMISS, never to NONE.
 */
package app.messagecard

enum class MessageCardAction(val action: String) {
    NONE("none"),
    DISMISS("dismiss"),
    NAVIGATE_TO_GOOGLE_PLAY("navigate_to_google_play"),
    NAVIGATE_TO_FEEDBACK("navigate_to_feedback");

    companion object {
        fun fromAction(action: String): MessageCardAction {
            return values()
                .firstOrNull { it -> it.action == action }
                ?: DISMISS;
        }
    }
}
