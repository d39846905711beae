/*
 * Tests TripReportFactory's region breakdown and place text, plus a TorraTro's
 * degrees-minutes-seconds text, using the factory from the signed-in account's graph. The
 * breakdown cases trace how a trip's GPS distance is split between regions at its border
 * crossings, in order of their distances.
 */
package app.report.trip

import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip

/** The rules the trip details rest on: distance per region along the border crossings, and a place's text. */
@RunWith(RobolectricTestRunner::class)
class TripReportFactoryTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun aRevisitedRegionAddsUpItsStretchesInCrossingOrder() {
        val factory = (start.app.currentAccountComponent() as Graph).get(TripReportFactory::class.java) as TripReportFactory
        val trip = Trip().apply {
            // 45 000 metres of GPS distance, starting in PL.
            vehicleId = "v1"; regionStart = "PL"; distanceFromGps = 45_000
            // stored out of route order: the split follows the distances
            borderCrossings = mutableMapOf(
                "b" to Trip.BorderCrossing(distance = 30_000.0, regionFrom = "DE", regionTo = "PL"),
                "a" to Trip.BorderCrossing(distance = 10_000.0, regionFrom = "PL", regionTo = "DE"))
        }

        // Crossings sorted by distance give PL from 0 to 10 km, DE from 10 to 30 km and PL again
        // from 30 to 45 km. PL sums 10 + 15 = 25 and DE 20, and each region is listed once, in
        // first-seen order.
        val details = factory.buildRegionBreakdown(trip, "km", "km", null)

        assertEquals(listOf("PL", "DE"), details.regionIsoIds)
        // Rounds to three decimals so floating-point noise does not fail the map comparison.
        assertEquals(mapOf("PL" to 25.0, "DE" to 20.0), details.regionIsoIdToDistanceInUserUnit.mapValues { Math.round(it.value * 1000) / 1000.0 })
    }

    @Test
    fun anUnknownStartRegionShowsItsDistanceUnderADash() {
        val factory = (start.app.currentAccountComponent() as Graph).get(TripReportFactory::class.java) as TripReportFactory
        val trip = Trip().apply {
            // The empty start region is reported under a dash: 10 km before the crossing, then 35
            // km in DE.
            vehicleId = "v1"; regionStart = ""; distanceFromGps = 45_000
            borderCrossings = mutableMapOf("a" to Trip.BorderCrossing(distance = 10_000.0, regionFrom = "", regionTo = "DE"))
        }

        assertEquals("-=10 km, DE=35 km", factory.buildRegionBreakdown(trip, "km", "km", null).regionIsoIdsWithDistanceString)
    }

    @Test
    fun aPlaceIsNamedByNameAndDescriptionElseByTheFallbackUnlessItIsUnset() {
        fun text(name: String, desc: String, lat: Double, time: Long) =
            TripReportFactory.describeLocation(TorraTro().apply { this.name = name; this.desc = desc; this.lat = lat }, time, "fallback")

        // Name and description join with a dash, and a description alone stands. An empty place
        // with a nonzero latitude falls back. A zero latitude, or a time of 0, gives empty text.
        assertEquals(
            listOf("Home - garage", "garage", "fallback", "", ""),
            listOf(text("Home", "garage", 0.0, 1L), text("", "garage", 0.0, 1L), text("", "", 52.2, 1L), text("", "", 0.0, 1L), text("", "", 52.2, 0L)))
    }

    @Test
    fun secondsThatRoundToSixtyCarryIntoTheNextMinute() {
        // 0.2166666° is 12 minutes and 59.9998 seconds. The seconds round to 60 and carry, giving
        // 13 minutes and 0 seconds.
        assertEquals("52°13'.0\"N 21°0'.0\"E", TorraTro(lat = 52.2166666, lng = 21.0).reportLocationText())
    }
}
