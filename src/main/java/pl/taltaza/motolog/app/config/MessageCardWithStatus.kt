/*
 * Pairs a message card with whether it was dismissed, and both are serializable.
 */
package pl.taltaza.motolog.app.config

import java.io.Serializable

class MessageCardWithStatus(
    val messageCardV1: MessageCardV1,
    val dismissed: Boolean
) : Serializable
