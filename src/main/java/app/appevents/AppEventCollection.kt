/*
 * Groups AppEvent lists by LabeledRow key, appending to the existing list when a key repeats. When
 * serialized, it writes an AppEventCollectionProxy in its place. Every entry point returns early
 * while CrashHandler marks the object as crashing, and passes any thrown error to CrashHandler
 * instead of throwing it.
 */
package app.appevents

import crash.CrashHandler
import java.io.ObjectStreamException
import java.io.Serializable

class AppEventCollection() : Serializable {
    /**
     * A null key is a valid HashMap key and is kept as a group of its own.
     */
    private val events: HashMap<LabeledRow?, MutableList<AppEvent>> = HashMap()

    constructor(appEventMap: HashMap<LabeledRow?, MutableList<AppEvent>>) : this() {
        events.putAll(appEventMap)
    }

    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Any? {
        // Returning null here makes serialization write null in place of this collection.
        if (CrashHandler.isObjectCrashing(this))
            return null
        try {
            return AppEventCollectionProxy(events)
        } catch (e: Throwable) {
            CrashHandler.handleThrowable(e, this)
            return null
        }
    }

    fun addEvents(accessKey: LabeledRow?, appEvents: List<AppEvent>) {
        if (CrashHandler.isObjectCrashing(this))
            return
        try {
            if (!events.containsKey(accessKey)) {
                // Copies the incoming list into a new ArrayList, so later appends for this key
                // never change the caller's list.
                events[accessKey] = ArrayList(appEvents)
            } else {
                events[accessKey]?.addAll(appEvents)
            }
        } catch (e: Throwable) {
            CrashHandler.handleThrowable(e, this)
        }
    }

    companion object Constants {

    }
}
