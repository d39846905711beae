package app.onboarding

import app.user2.AuthStateHolder
import org.junit.Assert.assertEquals
import org.junit.Test

/** The onboarding's sign-in and sign-out requests are answered once each, apart from each other. */
class SignInFlowProviderTest {

    @Test
    fun aSignInRequestIsAnsweredOnceAndNotTakenForASignOut() {
        val flow = SignInFlowProvider(AuthStateHolder())
        val signIns = flow.observeSignIn().test()
        val signOuts = flow.observeSignOut().test()

        flow.signInRequests.onNext(true)

        signIns.assertValueCount(1)
        signOuts.assertNoValues()
        // the request is taken back, so a screen that subscribes later does not finish again
        assertEquals(false, flow.signInRequests.value)
        flow.observeSignIn().test().assertNoValues()
    }
}
