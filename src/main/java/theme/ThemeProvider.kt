package theme

/**
 * Analytics and crash tracking as the screens use it: the signed-in user is attached to the
 * reports after sign-in and detached after sign-out.
 */
interface ThemeProvider {
    fun setupSnapshotUserUid()

    fun resetAnalytics()

    fun trackCrash(error: Throwable)
}
