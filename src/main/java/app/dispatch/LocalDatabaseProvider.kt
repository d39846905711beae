/*
 * Exposes the injected Room database as a LocalDatabaseAccess.
 */
package app.dispatch

import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl

class LocalDatabaseProvider @Inject constructor(val roomDatabase: RoomDatabaseImpl): LocalDatabaseAccess
