package app.vehicle.list

import app.factories.PermissionRepository
import javax.inject.Inject
import Q4.s_2
import s5.f

abstract class PermissionAwarePresenter : FeatureSetPlanGroup {
    @Inject lateinit var permissionDao: PermissionRepository

    private val eventSubject = f<Any>()

    /**
     * Every read returns the one eventSubject created with this presenter.
     */
    override val events: s_2<Any>
        get() = eventSubject
}
