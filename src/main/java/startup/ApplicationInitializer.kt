package startup

import pl.taltaza.android.arch.application.DaggerApplication

/** Makes sure the application's graph for the current account is built before a service started by the system works. */
object ApplicationInitializer {
    fun ensureInitialized(application: DaggerApplication) {
        application.currentAccountComponent()
    }
}
