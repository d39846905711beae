/*
 * Base presenter with an injected PermissionRepository. Its events are a private PublishSubject
 * exposed only as an Observable, so subscribers get only events sent after they subscribe.
 */
package app.vehicle.list

import app.factories.PermissionRepository
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class PermissionAwarePresenter : FeatureSetPlanGroup {
    @Inject lateinit var permissionDao: PermissionRepository

    private val eventSubject = PublishSubject.create<Any>()

    override val events: Observable<Any>
        get() = eventSubject
}
