package session

import app.di3.AppModule
import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import javax.inject.Inject

/** The current user's ID token; the future gives null when no user is signed in or none came. */
class TokenProvider @Inject constructor() {
    fun accessToken(): Future<String?> =
        FutureTask(Callable<String?> { FirebaseAuth.getInstance().currentUser?.let { AppModule.fetchIdToken(it) } }).apply { run() }
}
