package pl.taltaza.motolog.app.db

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/** Moves a legacy account's data into the signed-in account, and tells the migration screen how far it is. */
class MigrationManager @Inject constructor() {
    private val state = BehaviorSubject.create<MigrationState>()

    /** No legacy store is kept on this build, so there is nothing to move: the task completes at once, finished. */
    fun migrate(username: String?, password: String?): Task<Void?> {
        state.onNext(MigrationState(State.MIGRATION_FINISHED, username, null))
        return Tasks.forResult(null)
    }

    /** No legacy account was found: nothing runs, and no state follows. */
    fun onNoMigrationNeeded() {
    }

    fun observeState(): Observable<MigrationState> = state

    enum class State {
        ACCOUNT_MIGRATION,
        ACCOUNT_MIGRATION_FAILED,
        ACCOUNT_MIGRATION_ALREADY_MIGRATED_DIFFERENT_USER,
        INVALID_CREDENTIALS,
        LOCAL_DATA_MIGRATION,
        LOCAL_DATA_MIGRATION_FAILED,
        NETWORK_DATA_MIGRATION,
        NETWORK_DATA_MIGRATION_FAILED,
        MIGRATION_FINISHED,
    }

    /** One step of the migration, with the legacy user's name and the account the data went to. */
    class MigrationState(val state: State, val username: String?, val newAccount: String?)
}
