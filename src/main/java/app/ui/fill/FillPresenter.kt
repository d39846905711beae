/*
 * Drives the fill details screen by joining the chosen fill id with the fill record stream and the
 * current vehicle. onResume needs viewCallback to be set already. It resolves the id to a FillDet
 * in selectedFilesSubject and loads attachments for each vehicle-id and fill-id pair. It then
 * pushes the combined rows to the fragment's adapter on the main thread. The edit and delete
 * clicks read the latest selection and pass it to FillPresenterCallback.
 */
package app.ui.fill

import app.callbacks2.AttachmentActions
import app.ralveria.FillDet
import app.dal.fill.FillCollection
import app.ralveria.FillDetailsHolder
import app.lifecycle.LifecycleObserverBase
import app.stats.LifecycleCallbacks
import io.reactivex.subjects.BehaviorSubject
import app.stats.VehiclePresenter
import io.reactivex.Observable
import io.reactivex.Flowable
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import optional.OptionalValue
import javax.inject.Inject

class FillPresenter @Inject constructor(val dataHolder : LifecycleCallbacks,
                                        val fillRep : FillCollection,
                                        val currentVehicleHolder : VehiclePresenter,
                                        val attachmentItemPresenter : AttachmentActions) :
	LifecycleObserverBase(), FillPresenterBase, AttachmentActions by attachmentItemPresenter {
	override lateinit var viewCallback : FillDetailsView
	/**
	 * Keeps the latest fill id so reload can emit it again; as a BehaviorSubject it also replays
	 * that id to each new subscriber.
	 */
	override val fillIdSubject = BehaviorSubject.create<String>()
	val selectedFilesSubject = BehaviorSubject.create<OptionalValue>()
	val fillView : FillDetailsView
		get() = viewCallback
	// Attachment rows here are not selectable (the selection mode of this generation is lost).
	override val selectableMode : Observable<Boolean> = Observable.just(false)
	override fun onClick(item : Any) {}
	override fun onEditClick() { FillPresenterCallback(this, 4)(selectedFilesSubject.value) }
	override fun onDeleteClick() { FillPresenterCallback(this, 0)(selectedFilesSubject.value) }

	// The same id again loads the fill's attachments again.
	override fun reload() { fillIdSubject.value?.let { fillIdSubject.onNext(it) } }

	override fun onResume() {
		// Emits ABSENT when no record's fill id matches, for example before records arrive or once
		// the fill is gone from the stream.
		Flowable.combineLatest(fillIdSubject.toFlowable(BackpressureStrategy.BUFFER),
			// the fill's FillDet as FillDetMapper makes it (the fill rows' records)
			(dataHolder as FillDetailsHolder).fillDetRecordsStream.map { records -> records.map { it.fillDet } },
			io.reactivex.functions.BiFunction { id : String, fills : List<FillDet> -> fills.firstOrNull { it.fillWithCalc.fill.id == id }?.let { OptionalValue(it) } ?: OptionalValue.ABSENT })
			.`as`(toObservable()).subscribe { selectedFilesSubject.onNext(it) }
		val vehicleIdMapper = { vehicle : pl.taltaza.motolog.common.model.vehicle.Vehicle -> vehicle.id }
		val vehicleIds = currentVehicleHolder.vehicleIdStream.map { vehicleIdMapper(it) }
		val ids = Observable.combineLatest(vehicleIds.toObservable(), fillIdSubject, PairCombiner())
		val noteUpdater = FillPresenterCallback(this, 1)
		// switchMap drops the previous attachment load whenever a new pair arrives; updateNote
		// runs for the pair first, and its result is discarded.
		val attachments = ids.switchMap { noteUpdater(it); attachmentItemPresenter.loadAttachments() }
		// Nothing is emitted until both a selection and an attachment list exist; an ABSENT
		// selection turns into an empty row list.
		val subscription = Observable.combineLatest(selectedFilesSubject, attachments, ListCombiner())
			.observeOn(AndroidSchedulers.mainThread()).`as`(toObservable())
		val itemsSetter = FillPresenterCallback(this, 2)
		subscription.subscribe { itemsSetter(it) }
		// The attachment presenter of this generation has no share stream (getTitle is lost).
		val filesSharer = FillPresenterCallback(this, 3)
	}
}
