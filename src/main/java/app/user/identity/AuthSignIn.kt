/*
 * Runs one of three steps chosen by kind: signing in with a CustomToken, handling the resulting
 * AuthResult, or signing in with an AttachmentUploadToken. Kind 0 hands a kind-1 instance for the
 * same app to ActionDispatcher as its next step.
 */
package app.user.identity

import app.report.trip.ActionDispatcher
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import durdinapps.rxfirebase2.RxFirebaseAuth
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import pl.taltaza.motolog.common.admin.AttachmentUploadToken
import pl.taltaza.motolog.common.admin.CustomToken

/**
 * Signs in to Firebase with custom tokens.
 */
class AuthSignIn(
  @JvmField val firebaseApp: w2.i,
  @JvmField val kind: Int
) : H5.l_2 {

  /**
   * Every kind other than 0 and 1 takes the upload-token branch, and a wrong input type throws
   * ClassCastException.
   */
  override fun invoke(input: Any?): Any? = when (kind) {
    0 -> {
      val token = input as CustomToken
      val app = firebaseApp
      val auth = FirebaseAuth.getInstance(app)
      RxFirebaseAuth.signInWithCustomToken(auth, token.token)
        .m(ActionDispatcher(AuthSignIn(app, 1), 17))
    }
    1 -> {
      // Only the type is checked; the result is not read, and the step returns the app.
      input as AuthResult
      val app = firebaseApp
      app.m()
      app
    }
    else -> {
      val token = input as AttachmentUploadToken
      val app = firebaseApp
      val auth = FirebaseAuth.getInstance(app)
      RxFirebaseAuth.signInWithCustomToken(auth, token.token)
        .m(ActionDispatcher(TripViewDispatcher(14, app, token), 15))
    }
  }
}
