/*
 * Runs one of eight BorderManager callbacks, chosen by the type given at construction, on the
 * untyped value from its stream. The callbacks cover the install listener, taking a pending
 * confirmation, storing the region selection, recording load errors, saving the session id, and
 * reloading borders when the region names change.
 */
package app.border

import optional.OptionalValue

class RegionEventHandler(
  val owner: BorderManager,
  val type: Int
) : Function1<Any?, Any?> {
  override fun invoke(v: Any?): Any? {
    return when (type) {
        0 -> {
            val sessionId = v as Int?
            val manager = owner.splitInstallManager
            val listener = owner.installListener
            manager.f(listener)
            // The listener is registered again unless the stored session id is 0
            if (sessionId == null || sessionId != 0) manager.a(listener)
            Unit
        }
        1 -> {
            val valuex = (v as OptionalValue<*>).value
            owner.eventSubject.d(OptionalValue.ABSENT)
            valuex as k2.e
        }
        2 -> {
            val manager = owner
            manager.selectedRegionsRelay.d(v as List<*>)
            // Storing the selection marks loading as done, which the last branch checks before it
            // reloads.
            manager.loadState = InitState.INITIALIZED
            Unit
        }
        3 -> {
            val regions = v as List<*>
            regions.size
            val manager = owner
            manager.selectedRegionRelay.d(regions)
            Unit
        }
        4 -> {
            val error = v as Throwable
            error.message
            val manager = owner
            // Resetting the state stops later name changes from triggering reloads until the
            // selection is stored again.
            manager.loadState = InitState.NOT_INITIALIZED
            Unit
        }
        5 -> {
            val error = v as Throwable
            error.message
            val manager = owner
            manager.initialized = false
            Unit
        }
        6 -> {
            owner.rxPrefs.splitInstallSessionId().set(v as Int?)
            Unit
        }
        else -> {
            val map = v as Map<*, *>?
            val manager = owner
            // Reloads only after loading has finished, and only when the new map differs from
            // isoIdToName by content.
            if (manager.loadState == InitState.INITIALIZED && manager.isoIdToName != map) {
                manager.loadBorders(async = true)
            }
            Unit
        }
    }
  }
}
