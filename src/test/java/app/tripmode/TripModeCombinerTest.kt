package app.tripmode

import org.junit.Assert.assertSame
import org.junit.Test
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode

/** Which trip mode a new trip gets: the one of the first enabled auto mode, else the default. */
class TripModeCombinerTest {

    private fun mode(id: String) = TripMode().apply { this.id = id; vehicleId = "v1"; name = id }

    private fun autoMode(modeId: String, enabled: Boolean) = TripAutoMode().apply {
        vehicleId = "v1"; tripModeId = modeId; isEnabled = enabled
    }

    @Test
    fun firstEnabledAutoModePicksItsTripMode() {
        val business = mode("business")
        val private = mode("private")
        val default = mode("DEFAULT_TRIP_MODE_ID")
        // the disabled auto mode comes first in the list and is passed over
        val autoModes = listOf(autoMode("private", false), autoMode("business", true), autoMode("private", true))

        val picked = TripModeCombiner().apply(autoModes, listOf(private, business), default)

        assertSame(business, picked)
    }

    @Test
    fun noEnabledAutoModeOrNoMatchingModeGivesTheDefault() {
        val private = mode("private")
        val default = mode("DEFAULT_TRIP_MODE_ID")

        assertSame(default, TripModeCombiner().apply(listOf(autoMode("private", false)), listOf(private), default))
        assertSame(default, TripModeCombiner().apply(listOf(autoMode("gone", true)), listOf(private), default))
    }
}
