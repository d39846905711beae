/*
 * Turns message-card JSON into MessageCardV1 objects and picks which stored cards are shown.
 * activeMessageCardItems filters the cards, lets each card's type rewrite it, and wraps the result
 * as a MessageCardItem.
 */
package app.messagecard

import app.detail.MessageCardItem
import pl.taltaza.motolog.app.config.MessageCardV1
import pl.taltaza.motolog.app.config.MessageCardWithStatus

class MessageCardMapper(private val repository: MessageCardPrefs) {

    fun mapToEntity(json: String): MessageCardV1 =
            repository.gson.fromJson(json, MessageCardV1::class.java)

    /**
     * Only elements that are MessageCardWithStatus survive, and dismissed must be exactly false.
     * The value 334 must lie strictly between versionCodeGt and versionCodeLt: with Gt 300 and Lt
     * 400 the card passes, with Lt 334 it fails. The install time must be earlier than
     * firstInstallTimeLt. A type string that no MessageCardType matches is handled as FLEX.
     */
    fun activeMessageCardItems(messageCardsWithStatus: Array<Any>): List<MessageCardItem> {
        return messageCardsWithStatus
                .filterIsInstance<MessageCardWithStatus>()
                .filter { it.dismissed == false }
                .filter { it.messageCardV1.versionCodeGt < 334L }
                .filter { 334L < it.messageCardV1.versionCodeLt }
                .filter { repository.motoPackageInfo.firstInstallTime < it.messageCardV1.firstInstallTimeLt }
                .map {
                    (MessageCardType.values()
                            .firstOrNull { type -> type.type == it.messageCardV1.type } ?:
                            MessageCardType.FLEX)
                            .messageCardModifier(it.messageCardV1, repository.context)
                }
                .map(::MessageCardItem)
    }
}
