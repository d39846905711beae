package app.auth.phone

import app.user2.AuthStateHolder
import io.reactivex.Observable
import io.reactivex.subjects.Subject

/**
 * The phone number change screen's presenter: the list it shows ([resultSubject]), the user whose
 * number changes ([stateHolder]) and the errors to report ([errors]).
 */
interface PhoneAuthPresenter {
    val resultSubject: Observable<Any>
    val stateHolder: AuthStateHolder
    val errors: Subject<Throwable>
}
