package app.vehicle.list

import io.reactivex.Observable

/** A presenter's one-off events for its screen (PermissionAwarePresenter's supertype). */
interface FeatureSetPlanGroup {
    val events: Observable<Any>
}
