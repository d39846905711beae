package app.ontheroad.settings

import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleSelectionUpdate(
    @JvmField val enabled: Boolean,
    @JvmField val host: ActionHandler,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Defaults to kind 1, the auto-start toggle.
     */
    constructor(host: ActionHandler, enabled: Boolean) : this(enabled, host, 1)

    override fun invoke(value: Any?): Any {
        val v = value as Vehicle
        when (kind) {
            // Enabling makes this vehicle the P0 vehicle and turns off its auto-start. It is also
            // removed from Q0, so a vehicle holds at most one of these roles.
            0 -> { host.preferenceStore.let {
                       if (enabled) {
                           it.getAutoStartOnBtPref(v.id).set(false)
                           it.getPrefSlotP0().set(v.id)
                           if (it.getPrefSlotQ0().get() == v.id)
                               it.getPrefSlotQ0().set("")
                       } else {
                           // Disabling clears P0 only if it points at this vehicle, so another
                           // vehicle's assignment survives. An empty string marks the slot as
                           // unassigned.
                           if (it.getPrefSlotP0().get() == v.id)
                               it.getPrefSlotP0().set("")
                       }
            } }
            1 -> { host.preferenceStore.let { pref ->
                       pref.getAutoStartOnBtPref(v.id).set(enabled)
                       // Turning auto-start on removes the vehicle from both slots.
                       if (enabled) {
                           if (pref.getPrefSlotP0().get() == v.id)
                               pref.getPrefSlotP0().set("")
                           if (pref.getPrefSlotQ0().get() == v.id)
                               pref.getPrefSlotQ0().set("")
                       }
            } }
            else -> { host.preferenceStore.let {
                       // This mirrors kind 0 with the roles of P0 and Q0 swapped.
                       if (enabled) {
                           it.getAutoStartOnBtPref(v.id).set(false)
                           if (it.getPrefSlotP0().get() == v.id)
                               it.getPrefSlotP0().set("")
                           it.getPrefSlotQ0().set(v.id)
                       } else {
                           if (it.getPrefSlotQ0().get() == v.id)
                               it.getPrefSlotQ0().set("")
                       }
            } }
        }
        return Unit
    }
}
