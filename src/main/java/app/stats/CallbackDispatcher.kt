/*
 * Adapts one held delegate to both stream operator interfaces: apply returns the delegate's
 * result, and accept runs it for its side effects, with selector choosing both the cast and the
 * call. The selector numbers are split between the two methods, and each method falls back to its
 * else branch. A selector meant for the other method therefore casts the payload to ActionFunction
 * in apply or to MotoButtonInfoPreference in accept, and throws if it is another type. Several
 * selectors dispatch the same way here and differ only in the payload they are built with.
 */
package app.stats

import W4.Consumer
import W4.Function
import Q4.Observable
import app.actions.ActionFunction
import app.callbacks.CallbackFunction
import app.lists.ListMapper
import app.ontheroad.settings.CheckBoxPreferenceItem
import app.ontheroad.settings.TripSettingsAction
import app.ontheroad.settings.TripSettingsActionConsumer
import app.ontheroad.settings.TripSettingsFragment
import app.settings.TripPreferences
import app.util.ViewUtils
import pl.taltaza.motolog.app.ui.ontheroadsettings.MotoButtonEditTextPreference
import pl.taltaza.motolog.app.ui.ontheroadsettings.MotoButtonInfoPreference
import android.bluetooth.BluetoothAdapter
import android.widget.CheckBox
import java.util.concurrent.TimeUnit

/**
 * Adapts the function or callback held in [payload] to RxJava; [selector] tells which one it is.
 */
class CallbackDispatcher(val payload: Any?, val selector: Int) : Function<Any, Any?>, Consumer<Any?> {

    /**
     * Selectors 6, 17, 21, 24, 25, 26, 27 and 28 are handled here, and any other value activates
     * an info preference's button.
     */
    override fun accept(p0: Any?) {
        when (selector) {
            6 -> {
                (payload as CallbackFunction).invoke(p0)
            }
            17 -> {
                (payload as VehicleFunction).invoke(p0)
            }
            21 -> {
                (payload as VehicleFunction).invoke(p0)
            }
            24 -> {
                (payload as CallbackFunction).invoke(p0)
            }
            // Toggles the preference's checkbox and ignores the emitted value.
            25 -> ((payload as CheckBoxPreferenceItem).binding.checkBox as CheckBox).toggle()
            26 -> {
                (payload as ActionFunction).invoke(p0)
            }
            // When the Bluetooth preference is on and an adapter is available but off, this asks
            // to enable it and returns early. It passes each 500 ms tick to TripSettingsAction 17
            // via consumer selector 14 and hands the resulting chain to action 18 via selector 15,
            // so this call never feeds bluetoothEnabled directly.
            27 -> {
                val presenter = (payload as TripSettingsFragment).tripSettingsPresenter
                val preferences = presenter.preferences as TripPreferences
                val useBluetooth = preferences.useBluetooth()
                val bluetooth = presenter.bluetooth
                if (useBluetooth && bluetooth.isAvailable()) {
                    val adapter = bluetooth.adapter as BluetoothAdapter
                    if (!adapter.isEnabled) {
                        adapter.enable()
                        // Check the adapter again every 500 ms after asking to enable it
                        val ticks = Observable.interval(500L, 500L, TimeUnit.MILLISECONDS, r5.a_2.b).K(20L)
                        val onTick = TripSettingsActionConsumer(TripSettingsAction(presenter, 17), 14)
                        val stateCheck: Q4.l_2 = f5.x_2(f5.B_2(ticks, onTick, 0))
                        stateCheck.a(TripSettingsActionConsumer(TripSettingsAction(presenter, 18), 15))
                        return
                    }
                }
                // Reached when the adapter was already on, or when the preference is off or no
                // adapter is available; only the first case passes a value to bluetoothEnabled.
                if (preferences.useBluetooth() && bluetooth.isAvailable() && (bluetooth.adapter as BluetoothAdapter).isEnabled) {
                    presenter.bluetoothEnabled.d(Any())
                }
            }
            28 -> ViewUtils.activate((payload as MotoButtonEditTextPreference).motoButton)
            else -> ViewUtils.activate((payload as MotoButtonInfoPreference).motoButton)
        }
    }

    /**
     * Selectors 8 and 10 dispatch the same way, as do 9 and 11. VehicleFunction builds 8 and 9
     * with mapper flag 0 for one vehicle, and 10 and 11 with flag 1 for the fleet.
     */
    override fun apply(p0: Any): Any? {
        when (selector) {
            0 -> {
                return (payload as StatsPredicateFunction).invoke(p0)
            }
            1 -> {
                return (payload as StatsListFunction).invoke(p0)
            }
            2 -> {
                return (payload as StatsListFunction).invoke(p0)
            }
            3 -> {
                return (payload as StatsFlowFunction).invoke(p0)
            }
            4 -> {
                return (payload as StatsPredicateFunction).invoke(p0)
            }
            5 -> {
                return (payload as ActionFunction).invoke(p0)
            }
            7 -> {
                return (payload as VehicleFunction).invoke(p0)
            }
            8 -> {
                return (payload as VehicleStatsSwitchMapper).invoke(p0)
            }
            9 -> {
                return (payload as VehicleStatsResultMapper).invoke(p0)
            }
            10 -> {
                return (payload as VehicleStatsSwitchMapper).invoke(p0)
            }
            11 -> {
                return (payload as VehicleStatsResultMapper).invoke(p0)
            }
            12 -> {
                return (payload as StatsMapper).invoke(p0)
            }
            13 -> {
                return (payload as ListMapper).invoke(p0)
            }
            14 -> {
                return (payload as ListMapper).invoke(p0)
            }
            15 -> {
                return (payload as StatsMapper).invoke(p0)
            }
            16 -> {
                return (payload as StatsMapper).invoke(p0)
            }
            18 -> {
                return (payload as StatsMapper).invoke(p0)
            }
            19 -> {
                return (payload as StatsMapper).invoke(p0)
            }
            20 -> {
                return (payload as VehicleFunction).invoke(p0)
            }
            22 -> {
                return (payload as StatsMapper).invoke(p0)
            }
            else -> {
                return (payload as ActionFunction).invoke(p0)
            }
        }
    }
}
