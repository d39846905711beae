package app.auth.phone

import android.content.Context
import app.user2.AuthStateHolder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject

/**
 * Changes the signed-in user's phone number in two confirmations: the code sent to the current
 * number re-authenticates the user ([verifyCurrentPhone]), then the code sent to the new number
 * sets it ([verifyNewPhone]). Each step is published as a [PhoneAuthViewState].
 */
class PhoneAuthPresenterImpl @Inject constructor(
    val context: Context,
    override val stateHolder: AuthStateHolder,
) : PhoneAuthPresenter {

    val state: BehaviorSubject<PhoneAuthViewState> = BehaviorSubject.createDefault(EnterPhoneNumber)

    /** Where the callbacks report the next step. */
    val events: Consumer<PhoneAuthViewState> = Consumer { state.onNext(it) }

    /** An error (a user without a phone number) ends the change: its message is the last step. */
    override val errors: Subject<Throwable> = PublishSubject.create<Throwable>()
        .also { errors -> errors.subscribe { events.accept(Error(it.message ?: it::class.java.simpleName)) } }

    /** The list of the current step. */
    override val resultSubject: Observable<Any> = state.map { PhoneAuthFunction(this, 1).invoke(it) as Any }

    /** The new number, set when its code is requested. */
    var phoneNumber: String = ""

    /** Verification of the current number (its code was sent). */
    var currentVerificationId: String? = null

    /** Verification of the new number (its code was sent). */
    var newVerificationId: String? = null

    /** Confirms the current number: the user signs in again with its code. */
    fun verifyCurrentPhone(credential: PhoneAuthCredential) {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        user.reauthenticate(credential)
            .addOnSuccessListener { PhoneAuthFunction(this, 2).invoke(it) }
            .addOnFailureListener(PhoneAuthFailureListener(this, 1))
    }

    /** Sets the new number once its code is confirmed. */
    fun verifyNewPhone(credential: PhoneAuthCredential) {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        user.updatePhoneNumber(credential)
            .addOnSuccessListener { PhoneAuthFunction(this, 0).invoke(it) }
            .addOnFailureListener(PhoneAuthFailureListener(this, 0))
    }

    /** The new number was verified without a typed code. */
    fun signInWithCredential(credential: PhoneAuthCredential) = verifyNewPhone(credential)

    /** The current number was verified without a typed code. */
    fun linkCredential(credential: PhoneAuthCredential) = verifyCurrentPhone(credential)
}
