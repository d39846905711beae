package app.user.identity

import dagger.Lazy
import javax.inject.Inject

/**
 * Dagger creates the database on the first get(), not at injection.
 */
class LazyFirebaseDatabaseHolder @Inject constructor(
  @JvmField val firebaseDatabaseLazy: Lazy<Y2.k_2>
)
