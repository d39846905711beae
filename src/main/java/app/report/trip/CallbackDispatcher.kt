/*
 * Routes one callback value to a handler object chosen by the integer kind fixed at construction.
 * accept casts the stored object to the handler type its kind implies and calls it with the value,
 * except kind 0, which opens trip settings from a TripFragment and ignores the value. apply does
 * the same and returns the handler's result. The stored object's real type must match its kind, or
 * the cast throws ClassCastException.
 */
package app.report.trip

import app.callbacks.EventCallback
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher

class CallbackDispatcher(
    val any: Any?,
    val kind: Int
) : W4.e<Any?>, W4.l_2<Any, Any?> {

    /**
     * Kinds 1 to 6 go to a TripFragmentCallback, 7 to a TripFilterHandler, 16, 23 and 24 to a
     * TripStatsCallback, 17 to 19 to a TripPeriodCallback, 20 to a TripSummaryCallback and 21 to
     * an EventCallback; every other kind, including 8 and 9, reaches a TripReportCallback.
     */
    override fun accept(p: Any?) {
        val self = any
        when (kind) {
            0 -> {
                val fragment = self as TripFragment
                fragment.navigationHelper.openTripSettings(fragment.activity)
            }
            1 -> (self as TripFragmentCallback).invoke(p)
            2 -> (self as TripFragmentCallback).invoke(p)
            3 -> (self as TripFragmentCallback).invoke(p)
            4 -> (self as TripFragmentCallback).invoke(p)
            5 -> (self as TripFragmentCallback).invoke(p)
            6 -> (self as TripFragmentCallback).invoke(p)
            7 -> (self as TripFilterHandler).invoke(p)
            10 -> (self as TripReportCallback).invoke(p)
            11 -> (self as TripReportCallback).invoke(p)
            12 -> (self as TripReportCallback).invoke(p)
            13 -> (self as TripReportCallback).invoke(p)
            14 -> (self as TripReportCallback).invoke(p)
            15 -> (self as TripReportCallback).invoke(p)
            16 -> (self as TripStatsCallback).invoke(p)
            17 -> (self as TripPeriodCallback).invoke(p)
            18 -> (self as TripPeriodCallback).invoke(p)
            19 -> (self as TripPeriodCallback).invoke(p)
            20 -> (self as TripSummaryCallback).invoke(p)
            21 -> (self as EventCallback).invoke(p)
            22 -> (self as TripReportCallback).invoke(p)
            23 -> (self as TripStatsCallback).invoke(p)
            24 -> (self as TripStatsCallback).invoke(p)
            25 -> (self as TripReportCallback).invoke(p)
            26 -> (self as TripReportCallback).invoke(p)
            27 -> (self as TripReportCallback).invoke(p)
            28 -> (self as TripReportCallback).invoke(p)
            else -> (self as TripReportCallback).invoke(p)
        }
    }

    /**
     * Kind 8 sends the value to a TripFilterHandler, and any other kind treats the stored object
     * as a TripViewDispatcher; kind 9, for example, returns what the TripViewDispatcher gives
     * back.
     */
    override fun apply(p: Any): Any? {
        if (kind == 8) {
            return (any as TripFilterHandler).invoke(p)
        }
        return (any as TripViewDispatcher).invoke(p)
    }

}
