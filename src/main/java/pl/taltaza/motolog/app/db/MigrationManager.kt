package pl.taltaza.motolog.app.db

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Moves a legacy account's data into the signed-in account. */
class MigrationManager {
    /** No legacy store is kept on this build, so there is nothing to move: the task completes at once. */
    fun migrate(username: String?, password: String?): Task<Void?> = Tasks.forResult(null)
}
