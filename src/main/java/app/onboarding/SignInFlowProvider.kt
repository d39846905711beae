package app.onboarding

import app.navigation.NavigationFunction
import app.user2.AuthStateHolder
import javax.inject.Inject
import menu.MenuItemFactory

/**
 * [SignInFlowSource] that derives its sign-in and sign-out streams from two request subjects.
 */
class SignInFlowProvider @Inject constructor(
    private val appUserProvider: AuthStateHolder,
) : SignInFlowSource {

    private val loginSignal = EventSubject<Any>()
    /**
     * Separate subjects keep sign-in and sign-out requests apart, so each stream sees only its
     * own.
     */
    private val signInRequests = s5.b<Any>()
    private val signOutRequests = s5.b<Any>()

    /**
     * Each call builds a new store over the shared subject; sign-in passes flag 1 to
     * OnboardingFlagAction.
     */
    override fun observeSignIn(): ActivityStateStore =
        ActivityStateStore(
            DelayedObservable(signInRequests, NavigationFunction(MenuItemFactory(28), 27), 0)
                .y(NavigationFunction(OnboardingFlagAction(this, 1), 28)),
            NavigationFunction(MenuItemFactory(26), 23),
            2,
        )

    /**
     * Same shape as sign-in, but flag 0 goes to OnboardingFlagAction.
     */
    override fun observeSignOut(): ActivityStateStore =
        ActivityStateStore(
            DelayedObservable(signOutRequests, NavigationFunction(MenuItemFactory(25), 24), 0)
                .y(NavigationFunction(OnboardingFlagAction(this, 0), 25)),
            NavigationFunction(MenuItemFactory(27), 26),
            2,
        )
}
