package app.onboarding

import app.user2.AuthStateHolder
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * [SignInFlowSource] that derives its sign-in and sign-out streams from two request subjects.
 */
class SignInFlowProvider @Inject constructor(
    override val appUserProvider: AuthStateHolder,
) : SignInFlowSource {

    override val loginSignal: PublishSubject<Any> = PublishSubject.create()
    /**
     * Separate subjects keep sign-in and sign-out requests apart, so each stream sees only its
     * own.
     */
    override val signInRequests: BehaviorSubject<Boolean> = BehaviorSubject.create()
    override val signOutRequests: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Each call builds a new stream over the shared subject; a request is reset (false) by
     * OnboardingFlagAction as soon as it is taken, so it is answered once.
     */
    override fun observeSignIn(): Observable<Any> =
        signInRequests
            .filter { it }
            .doOnNext { OnboardingFlagAction(this, 1).invoke(it) }
            .map { Unit }

    /**
     * Same shape as sign-in, but flag 0 goes to OnboardingFlagAction.
     */
    override fun observeSignOut(): Observable<Any> =
        signOutRequests
            .filter { it }
            .doOnNext { OnboardingFlagAction(this, 0).invoke(it) }
            .map { Unit }

    override fun signInAnonymously() {
        FirebaseAuth.getInstance().signInAnonymously()
    }
}
