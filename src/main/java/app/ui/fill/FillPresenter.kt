package app.ui.fill

import app.callbacks2.AttachmentActions
import app.dispatch2.CallbackDispatcher
import app.dal.fill.FillCollection
import app.fuel2.FunctionDispatcher
import app.lifecycle.LifecycleObserverBase
import app.stats.ModelDataHolder
import app.stats.ModelMarker
import app.stats.VehiclePresenter
import io.reactivex.Observable
import io.reactivex.Flowable
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsFragment
import javax.inject.Inject

class FillPresenter @Inject constructor(val dataHolder : ModelMarker,
                                        val fillRep : FillCollection,
                                        val currentVehicleHolder : VehiclePresenter,
                                        val attachmentItemPresenter : AttachmentActions) :
	LifecycleObserverBase(), LabeledRow, AttachmentActions by attachmentItemPresenter {
	lateinit var view : FillDetailsFragment
	val fileIdsSubject = s5.b<Any>()
	val selectedFilesSubject = s5.b<Any>()
	val fillView : FillDetailsView
		get() = view

	override fun onResume() {
		// BUFFER queues every file-id emission rather than dropping any when downstream lags.
		Flowable.combineLatest(fileIdsSubject.toFlowable(BackpressureStrategy.BUFFER),
			(dataHolder as ModelDataHolder).modelId, CallbackDispatcher(this, 17))
			.i(toObservable()).b()
		val vehicleIdMapper = FunctionDispatcher(22)
		val vehicleIds = currentVehicleHolder.currentVehicle.map { vehicleIdMapper(it) }
		// combineLatest emits nothing until both the vehicle ids and the file ids have emitted at
		// least once.
		val ids = Observable.combineLatest(vehicleIds.toObservable(), fileIdsSubject, PairCombiner())
		val noteUpdater = FillPresenterCallback(this, 1)
		// switchMap disposes the previous inner stream whenever either id changes, so only results
		// for the latest pair arrive.
		val attachments = ids.switchMap { noteUpdater(it) as Observable<Any> }
		// Items reach the view only after both selected files and attachments have emitted.
		val subscription = Observable.combineLatest(selectedFilesSubject, attachments, ListCombiner())
			.observeOn(AndroidSchedulers.mainThread()).e(toObservable())
		val itemsSetter = FillPresenterCallback(this, 2)
		subscription.a { itemsSetter(it) }
		val titleSubscription = attachmentItemPresenter.getTitle().e(toObservable())
		val filesSharer = FillPresenterCallback(this, 3)
		titleSubscription.a { filesSharer(it) }
	}
}
