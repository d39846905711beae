/*
 * Builds an account graph for one user on top of a minimal application scope, then checks the
 * per-user database name and that the fill repository is built once per graph.
 */
package app.di3

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.dal.fill.FillRepository
import app.user2.AppUser2
import component.Graph
import component.MotoAccountComponent
import module.AccountModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl

@RunWith(RobolectricTestRunner::class)
class AccountGraphTest {

    /** The application scope as far as the account scope needs it: the application's context. */
    private class AppScope(context: Context) : Graph(null) {
        /**
         * Graph(null) makes this the root scope, and only the context is bound in it.
         */
        init {
            bindInstance(Context::class.java, context)
        }
    }

    private val appScope = AppScope(ApplicationProvider.getApplicationContext())

    /**
     * Each call builds a new account graph whose module carries the given user id.
     */
    private fun account(userId: String) =
        MotoAccountComponent(appScope, AccountModule().apply { appUser = AppUser2(userId, "User") }, AppModule(), NetworkModule())

    @Test
    fun accountGraphOpensTheUsersDatabaseAndBuildsItsRepositoryOnce() {
        val account = account("user-1")

        val database = account.get(RoomDatabaseImpl::class.java) as RoomDatabaseImpl
        // The database name ends with the user's id, so each account gets its own database.
        assertEquals("database-name-user-1", database.openHelper.databaseName)
        val repository = account.get(FillRepository::class.java)
        // A second lookup returns the same instance.
        assertSame(repository, account.get(FillRepository::class.java))
    }
}
