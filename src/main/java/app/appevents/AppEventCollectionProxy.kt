/*
 * Serialized form of AppEventCollection; readResolve turns the stored event map back into a new
 * AppEventCollection.
 */
package app.appevents

import java.io.ObjectStreamException
import java.io.Serializable

class AppEventCollectionProxy(
    private val proxyEvents: HashMap<LabeledRow?, MutableList<AppEvent>>,
) : Serializable {

    @Throws(ObjectStreamException::class)
    private fun readResolve(): Any {
        return AppEventCollection(proxyEvents)
    }
}
