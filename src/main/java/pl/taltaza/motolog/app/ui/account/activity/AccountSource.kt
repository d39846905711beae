package pl.taltaza.motolog.app.ui.account.activity

import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Observable
import javax.inject.Inject

/** The signed-in account's name, as the migration screen's bar shows it. */
class AccountSource @Inject constructor() {
    fun getAccount(): Observable<String> =
        Observable.fromCallable { FirebaseAuth.getInstance().currentUser?.email ?: "" }
}
