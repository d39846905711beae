/*
 * Keeps only the enum element class when serialized, and readResolve rebuilds the list from that
 * class's constants.
 */
package enums

import com.android.billingclient.api.ActionHandler
import java.io.Serializable

internal class EnumEntriesSerializer<E : Enum<E>>(entries: Array<out E>) : Serializable {
    private val elementType = entries.javaClass.componentType!! as Class<E>

    private fun readResolve(): Any = ActionHandler.entriesOf(elementType.enumConstants)
}
