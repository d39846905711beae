package app.ui.changeemail

import android.content.Context
import android.widget.Toast
import app.changephone.ChangePhoneSendNewEnterEmailAddressItem
import app.changephone.ChangePhoneSignInItem
import app.recycler.ListItem
import app.user2.AuthStateHolder
import com.google.android.gms.tasks.Task
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.R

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
     * The rows of the current state (the lost mapping of the state store, written here): signed in
     * within two minutes, the new-address row; else the row that signs out to sign in again.
     */
    val store: Observable<List<ListItem>> = settingsSubject.map {
        listOf(if (it == EmptyState) ChangePhoneSendNewEnterEmailAddressItem() else ChangePhoneSignInItem())
    }

    /**
     * The address change ended (TaskResultListener's notifier branch): done closes the screen,
     * a failure shows its message.
     */
    fun onEmailChangeComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            Toast.makeText(context, context.getString(R.string.action_result_done), Toast.LENGTH_LONG).show()
            responseSubject.onNext(Unit)
        } else {
            task.exception?.let { Toast.makeText(context, it.message ?: "Failed", Toast.LENGTH_LONG).show() }
        }
    }
}
