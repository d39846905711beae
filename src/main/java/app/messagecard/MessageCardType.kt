/*
 * Pairs a card type string with a function that may rewrite the card; FLEX returns it unchanged.
 */
package app.messagecard

import android.content.Context
import pl.taltaza.motolog.app.config.MessageCardV1

enum class MessageCardType(val type: String, val messageCardModifier: (MessageCardV1, Context) -> MessageCardV1) {
    FLEX(
        "flex", { messageCardV1, _ -> messageCardV1 }
    );

    companion object
}
