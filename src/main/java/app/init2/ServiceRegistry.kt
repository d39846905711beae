/*
 * Gathers eleven objects from a per-user component built by the application and returns them as
 * BackgroundObserver instances.
 */
package app.init2

import android.content.Context
import app.stats.BackgroundObserver
import app.user2.AppUser2
import pl.taltaza.motolog.app.MotoApplication
import javax.inject.Inject

/**
 * Builds the component for the given user and returns the instances supplied by its providers.
 */
class ServiceRegistry @Inject constructor(
    val context: Context
) {
    fun lifecycleObservers(user: AppUser2): List<BackgroundObserver> {
        // The injected context must be the MotoApplication instance, because any other Context
        // makes this cast throw.
        val app = context as MotoApplication
        val component = app.buildAccountComponent(user)

        // Each provider value is cast to BackgroundObserver only after the list is built, so one
        // that does not implement it throws when this method runs.
        return listOf<Any>(
            component.vehicleStatsPresenter.get(),
            component.syncModel.get(),
            component.entrySyncService.get(),
            component.syncServiceWrapper.get(),
            component.vehiclePickerProvider.get(),
            component.syncLifecycleObserver.get(),
            component.lifecycleCallback.get(),
            component.authenticator.get(),
            component.debugInfoReporter.get(),
            component.borderManager.get(),
            component.locationTrackService.get()
        ).map { it as BackgroundObserver }
    }
}
