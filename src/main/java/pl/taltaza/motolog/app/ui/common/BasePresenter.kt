package pl.taltaza.motolog.app.ui.common

import app.factories.PermissionRepository
import app.stats.VehiclePresenter
import javax.inject.Inject

abstract class BasePresenter : ModelPresenter{
    @Inject lateinit var permissionDao: PermissionRepository
    @Inject lateinit var currentVehicleHolder: VehiclePresenter

    /**
     * Defaults to always enabled. Subclasses override it to gate load().
     */
    open val enabledSource: Q4.s_2<Boolean>
        get() {return Q4.s_2.D(true)}

    val loadSubject = s5.f<Any>()
    val saveSubject = s5.f<Any>()
    val deleteSubject = s5.f<Any>()
    val refreshSubject = s5.f<Any>()

    override fun observeItems(): Q4.h_2<Any> {
        // Each vehicle from vehicleIdStream goes through CommonFunction1 kind 1.
        return currentVehicleHolder.vehicleIdStream.H(CalculatedStatsProvider(CommonFunction1(this, 1), 10))
    }

    // Refreshes and emits a load event when the enabled source reports true
    fun load() {
        f5.x_2(enabledSource).a(CalculatedStatsProvider(CommonFunction1(this, 0), 9))
    }
}
