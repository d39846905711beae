/*
 * Applies an on or off toggle for a vehicle to the presenter's preference store, and kind chooses
 * which of three settings is switched: prefSlotP0, the auto-start-on-Bluetooth preference, or
 * prefSlotQ0. Turning one setting on turns off the other two for that vehicle. Turning a slot off
 * clears it only if it still holds this vehicle's id, so another vehicle's entry survives. invoke
 * always returns Unit.
 */
package app.ontheroad.settings

import pl.taltaza.motolog.common.model.vehicle.Vehicle
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter

class VehicleSelectionUpdate(
    @JvmField val enabled: Boolean,
    @JvmField val host: TripSettingsPresenter,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Fixes kind to 1, which is the auto-start toggle.
     */
    constructor(host: TripSettingsPresenter, enabled: Boolean) : this(enabled, host, 1)

    override fun invoke(value: Any?): Any {
        val v = value as Vehicle
        when (kind) {
            0 -> { host.preferenceStore.let {
                       if (enabled) {
                           it.getAutoStartOnBtPref(v.id).set(false)
                           // P0 holds a single id, so this replaces whichever vehicle was stored
                           // there before.
                           it.prefSlotP0.set(v.id)
                           if (it.prefSlotQ0.get() == v.id)
                               it.prefSlotQ0.set("")
                       } else {
                           if (it.prefSlotP0.get() == v.id)
                               it.prefSlotP0.set("")
                       }
            } }
            1 -> { host.preferenceStore.let { pref ->
                       pref.getAutoStartOnBtPref(v.id).set(enabled)
                       if (enabled) {
                           if (pref.prefSlotP0.get() == v.id)
                               pref.prefSlotP0.set("")
                           if (pref.prefSlotQ0.get() == v.id)
                               pref.prefSlotQ0.set("")
                       }
            } }
            else -> { host.preferenceStore.let {
                       if (enabled) {
                           it.getAutoStartOnBtPref(v.id).set(false)
                           if (it.prefSlotP0.get() == v.id)
                               it.prefSlotP0.set("")
                           it.prefSlotQ0.set(v.id)
                       } else {
                           if (it.prefSlotQ0.get() == v.id)
                               it.prefSlotQ0.set("")
                       }
            } }
        }
        return Unit
    }
}
