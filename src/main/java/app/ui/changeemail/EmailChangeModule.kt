package app.ui.changeemail

import android.content.Context
import app.recycler.ListItem
import app.user2.AuthStateHolder
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The change-email screen's presenter: its state (set by the screen from the time of the last
 * sign-in), the rows of that state, and the rows' requests (sign out to sign in again) and
 * responses (done, close the screen).
 */
class EmailChangeModule @Inject constructor(appUserProvider: AuthStateHolder, val context: Context) {

    val settingsSubject: BehaviorSubject<EmailChangeState> = BehaviorSubject.create()
    val requestSubject: PublishSubject<Unit> = PublishSubject.create()
    val responseSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * The rows of the current state. The rows (the new-address and the sign-in-again items of
     * app.changephone) and the lost mapping of states to them (an R8-merged function over the
     * state store) are not in the build, so every state shows no rows.
     */
    val store: Observable<List<ListItem>> = settingsSubject.map { emptyList<ListItem>() }
}
