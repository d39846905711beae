/*
 * Tests a round trip through AlleLioDaoProvider over the Firebase database. A saved AlleLio is
 * read back by a lookup that carries only its role id, and a role never saved reads as null. Each
 * test starts from a cleared database, and the provider's lazy database is set before any call
 * uses it.
 */
package allelio

import com.google.firebase.database.FirebaseDatabase
import dagger.Lazy
import firebase.values.AlleLioMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import pl.taltaza.motolog.common.model.allelio.AlleLio

/** A role's feature limits go to the role_features node and are read back with the role id from the path. */
class AlleLioDaoProviderTest {

    private val repository = AlleLioDaoProvider(AlleLioMapper())

    @Before
    fun setUp() {
        FirebaseDatabase.getInstance().clear()
        repository.firebaseDatabaseLazy = Lazy { FirebaseDatabase.getInstance() }
    }

    @Test
    fun savedRoleFeaturesAreReadBackWithTheirRoleId() {
        val pro = AlleLio().apply {
            roleId = "pro"
            maxCollaborators = 5
            pdfReportTripLimit = 20
        }
        repository.saveTask(pro)

        // The lookup object holds only roleId, so the limits in the result must come from the
        // stored node.
        val read = repository.observeSingleValue(AlleLio().apply { roleId = "pro" }).blockingGet() as AlleLio
        assertEquals("pro", read.roleId)
        assertEquals(5L, read.maxCollaborators)
        assertEquals(20L, read.pdfReportTripLimit)
    }

    @Test
    fun aMissingRoleGivesNothing() {
        assertNull(repository.observeSingleValue(AlleLio().apply { roleId = "nobody" }).blockingGet())
    }
}
