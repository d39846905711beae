package app.onboarding

import app.user2.AuthStateHolder
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The sign-in screens' view model: taps of the sign-in button go through [loginSignal]; a finished
 * onboarding asks for [signInRequests] (or [signOutRequests] when the user is to be resolved
 * again), and the screens follow [observeSignIn] and [observeSignOut].
 */
interface SignInFlowSource {
    val appUserProvider: AuthStateHolder
    val loginSignal: PublishSubject<Any>
    val signInRequests: BehaviorSubject<Boolean>
    val signOutRequests: BehaviorSubject<Boolean>

    /** Emits once for every sign-in request. */
    fun observeSignIn(): Observable<Any>

    /** Emits once for every sign-out request. */
    fun observeSignOut(): Observable<Any>

    /** Starts an anonymous session ("later"). */
    fun signInAnonymously()
}
