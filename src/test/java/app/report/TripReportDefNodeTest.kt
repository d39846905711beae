/*
 * Checks TripReportDefNode's key building and key parsing, and TripReportDef's reimbursed-tag map,
 * without using a database.
 */
package app.report

import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import com.google.firebase.database.FirebaseDatabase
import dagger.Lazy
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.tag.Tag
import util.formatTagName

/** Where a trip report definition lives in the database, and how its reimbursed tags are keyed. */
class TripReportDefNodeTest {

    /**
     * The database holder throws if it is ever used, so these tests show that getKey and
     * collectChildren work from the object alone.
     */
    private val node = TripReportDefNode(
        LazyFirebaseDatabaseHolder(Lazy<FirebaseDatabase> { throw AssertionError("no database needed") }),
        object : UserInfoProvider {
            override val userId = "u1"
            override val userName = "Ann"
            override val userEmail = "ann@example.com"
        })

    @Test
    fun keyIsVehicleThenIdAndReadsBack() {
        val def = TripReportDef(vehicleId = "car1").apply { id = "rep7" }

        val key = node.getKey(def)
        val read = TripReportDef()
        // Splitting the key on slashes feeds its segments back, which fills vehicleId and id.
        node.collectChildren(read, key.split("/"))

        // car1 and rep7 give vehicle_trip_rep_def/car1/rep7.
        assertEquals("vehicle_trip_rep_def/car1/rep7", key)
        assertEquals("car1", read.vehicleId)
        assertEquals("rep7", read.id)
    }

    @Test
    fun tagsAreKeyedByFormattedNameAndTheLastOfSameNameWins() {
        val def = TripReportDef()
        // Three tags with two named Business map to two keys, and the later Business, enabled,
        // replaces the first.
        def.setTagList(listOf(Tag("Business", false), Tag("Private", true), Tag("Business", true)))

        assertEquals(2, def.reimTags.size)
        assertEquals(true, def.reimTags[formatTagName("Business")]!!.isEnabled)

        // An empty list empties the map rather than keeping the earlier tags.
        def.setTagList(emptyList())
        assertEquals(0, def.reimTags.size)
    }
}
