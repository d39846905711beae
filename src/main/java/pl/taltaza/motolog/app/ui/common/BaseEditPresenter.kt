/*
 * Base for edit presenters tied to the selected vehicle. setModel records whether an id was given
 * and builds one Flowable that turns each spinner vehicle into a subclass request. refresh saves
 * editModel once it is set, and applyVehicle passes a chosen vehicle to it.
 */
package pl.taltaza.motolog.app.ui.common

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.LifecyclePresenter
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.vehicle.Vehicle

abstract class BaseEditPresenter : BasePresenter(), LifecyclePresenter {

    @Inject lateinit var spinnerVehiclePresenter: VehicleSelectionModel

    lateinit var editModel : VehicleCallback

    /**
     * True after setModel received a non-null id; only setModel changes it.
     */
    protected var hasId = false
        private set

    var idSubscription : Flowable<Any>? = null

    abstract fun createRequest(vehicle: Vehicle, id: ModelWithId?) : Flowable<Any>

    final override fun refresh() {
        if(::editModel.isInitialized) {
            saveModel(editModel)
        }
    }

    override fun onDestroy() {
    }

    final override fun setModel(id: ModelWithId?) {
        hasId = id != null

        // Built only on the first call, so the switchMap keeps that call's id. Later calls update
        // hasId but not the request.
        if(idSubscription == null) {
            // switchMap drops a request still running for an older vehicle once a new vehicle
            // arrives.
            idSubscription = spinnerVehiclePresenter.vehicles
                .toFlowable(BackpressureStrategy.BUFFER)
                .observeOn(Schedulers.io())
                .switchMap { vehicle: Vehicle -> createRequest(vehicle, id) }
        }
    }

    /**
     * editModel must be set first, or the lateinit read throws.
     */
    open fun applyVehicle(vehicle: Vehicle) {
        editModel.onVehicleSelected(vehicle)
    }

    abstract fun bindModel(model: VehicleCallback)
    abstract fun saveModel(model: VehicleCallback)
}
