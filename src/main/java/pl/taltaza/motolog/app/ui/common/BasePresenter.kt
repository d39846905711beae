package pl.taltaza.motolog.app.ui.common

import app.factories.PermissionRepository
import app.factories.FlagSetter
import app.stats.VehiclePresenter
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

abstract class BasePresenter : ModelPresenter{
    @Inject lateinit var permissionDao: PermissionRepository
    @Inject lateinit var currentVehicleHolder: VehiclePresenter

    /**
     * Defaults to always enabled. Subclasses override it to gate load().
     */
    open val enabledSource: Observable<Boolean>
        get() {return Observable.just(true)}

    @JvmField val loadSubject = PublishSubject.create<Any>()
    @JvmField val saveSubject = PublishSubject.create<Any>()
    @JvmField val deleteSubject = PublishSubject.create<Any>()
    @JvmField val refreshSubject = PublishSubject.create<Any>()

    override fun observeItems(): Flowable<Boolean> {
        // Each vehicle from vehicleIdStream maps to its write permission; vehicles without a valid
        // id skip the permission query and yield TRUE.
        return currentVehicleHolder.vehicleIdStream.switchMap { vehicle ->
            if (vehicle.idValid) {
                permissionDao.queryByVehicle(vehicle.id).map { it.isWrite }.onErrorResumeNext(FlagSetter(4))
            } else {
                Flowable.just(true)
            }
        }
    }

    // Refreshes and emits a load event when the enabled source reports true
    fun load() {
        enabledSource.hide().subscribe { enabled ->
            if (enabled) {
                refresh()
                loadSubject.onNext(Any())
            }
        }
    }
}
