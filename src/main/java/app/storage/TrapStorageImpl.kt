package app.storage

import app.fuel.PreferenceStore

/** The review trap's stored triggers. */
class TrapStorageImpl(private val rxPref: PreferenceStore) {

    /** The shown trap is answered: its triggered triggers are dropped from the store. */
    fun markHandled() {
        val triggers = rxPref.reviewTrapTriggers.value.get()
        triggers.removeTriggersMatching { it.triggered() }
        rxPref.reviewTrapTriggers.value.set(triggers)
    }
}
