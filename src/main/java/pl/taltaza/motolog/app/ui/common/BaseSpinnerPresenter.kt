package pl.taltaza.motolog.app.ui.common

import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import pl.taltaza.android.arch.dagger.LifecyclePresenter

abstract class BaseSpinnerPresenter(val spinnerVehiclePresenter: VehicleSelectionModel)
    : LifecyclePresenter {

    /** Emits the repository the confirmed models are deleted through (ResultConsumer, ModelInsertAction). */
    abstract fun createSource(): Flowable<*>

    /** Create requests: VehicleHolder(current vehicle, null). */
    val selectionSubject = PublishSubject.create<Any>()
    /** Clicked list rows. */
    val itemSubject = PublishSubject.create<Any>()
    /** Lists of models to delete; BaseListFragment merges it as the exit guard's events. */
    val actionSubject = PublishSubject.create<Any>()
    val clickSubject = BehaviorSubject.create<Any>()

    /**
     * Each vehicle goes to SpinnerFunction1 kind 0, which republishes it on selectionSubject.
     */
    fun observeSpinner() {
        // The wrapper (f5.x_2) is not identified: one call takes the current vehicle once, so one
        // create action opens one edit screen. The error handler (ItemMapper kind 27) is lost.
        spinnerVehiclePresenter.vehicles.take(1)
            .subscribe({ SpinnerFunction1(this, 0).invoke(it) }, { })
    }

    /**
     * Final and empty, so subclasses cannot add teardown here.
     */
    final override fun onDestroy() {
    }
}
