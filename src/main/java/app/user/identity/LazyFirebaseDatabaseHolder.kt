/*
 * Holds the injected Lazy FirebaseDatabase without calling get on it.
 */
package app.user.identity

import com.google.firebase.database.FirebaseDatabase
import dagger.Lazy
import javax.inject.Inject

class LazyFirebaseDatabaseHolder @Inject constructor(
  @JvmField val firebaseDatabaseLazy: Lazy<FirebaseDatabase>
)
