package trip.edit.ui

import app.data.gasstation.TorraTroDet
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.taltaza.motolog.common.model.gasstation.TorraTro

/** The trip form's place search: every typed word must begin the place's name or its address. */
class TorraTroFilterTest {

    private val station = LocationSearchEntry(TorraTroDet(TorraTro(), null, "North Station", "12 Long Road"))
    private val matches = TorraTroFilter(0)

    @Test
    fun eachWordMustBeginTheNameOrTheAddress() {
        assertTrue(matches(station, "NOR") as Boolean)
        assertTrue(matches(station, "north  12") as Boolean)
        assertTrue(matches(station, "  ") as Boolean)
        assertFalse(matches(station, "station") as Boolean)
        assertFalse(matches(station, "north road") as Boolean)
    }
}
