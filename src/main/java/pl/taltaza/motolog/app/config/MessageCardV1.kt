/*
 * Holds the fields of a message card, each with a default, so the JVM class also gets a
 * no-argument constructor.
 */
package pl.taltaza.motolog.app.config

import java.io.Serializable

data class MessageCardV1(
    var key: String = "",
    var type: String = "",
    var message: String = "",
    var versionCodeGt: Long = Long.MAX_VALUE,
    var versionCodeLt: Long = Long.MIN_VALUE,
    var firstInstallTimeLt: Long = 0,
    var buttonEndAction: String = "",
    var buttonEndText: String = "",
    var buttonStartAction: String = "",
    var buttonStartText: String = "",
) : Serializable
