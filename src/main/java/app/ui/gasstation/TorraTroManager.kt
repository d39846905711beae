/*
 * Backs the gas-station view: it exposes three reactive subjects for other code to observe, and it
 * runs station edits against the current vehicle. Each edit method builds a stream from
 * currentVehicleHolder.vehicleIdStream. It hands that stream to a task object that receives this
 * manager, so the task can reach torraTroPropRep. showPicker and showTripDetails only forward
 * events to their subjects. updateSetting keeps a per-item boolean map.
 */
package app.ui.gasstation

import functions.ActionCallback
import functions.IdCallback
import app.callbacks2.TaskLambda
import app.di5.LazyInstances
import app.fuel2.CompositeLambda
import app.gasstation.TorraTroPropRepository
import app.stats.VehiclePresenter
import app.time.TextUtils2
import app.ui.fill.DelegatingConsumer
import torratro.VehicleLocationRepository
import pl.taltaza.motolog.app.ui.trip.view.TripInvokeAction
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import reactive.BehaviorSubject
import reactive.EventSubject
import javax.inject.Inject

class TorraTroManager @Inject constructor(
	val currentVehicleHolder: VehiclePresenter,
	val vehicleTorraTroRep: VehicleLocationRepository,
	val torraTroPropRep: TorraTroPropRepository,
) : GasStationView {
	val tripObservers = EventSubject<TripInvokeAction>()
	val selectionObservers = EventSubject<ActionCallback>()
	/**
	 * Starts as an empty LinkedHashMap, so the cast to MutableMap in updateSetting succeeds and
	 * item ids keep their insertion order.
	 */
	val selectionState = BehaviorSubject.createDefault<Map<String, Boolean>>(LinkedHashMap())

	override fun addStation(
		torraTro: TorraTro,
		newAliasName: String,
		newAliasDesc: String,
		range: Int,
		favorite: Boolean,
		callback: IdCallback,
	) {
		// VehicleAliasUpdater in its first mode casts its input to Vehicle. It gives torraTro an
		// id if it has none and reports that id through callback. It then writes the alias fields
		// into the vehicle's prop for this location.
		TextUtils2.createPair(
			currentVehicleHolder.vehicleIdStream,
			currentVehicleHolder.vehicleIdStream,
		).subscribe(
			DelegatingConsumer(
				VehicleAliasUpdater(
					torraTro,
					callback,
					this,
					newAliasName,
					newAliasDesc,
					range,
					favorite,
				),
				13,
			),
		)
	}

	override fun setStationDetails(torraTro: TorraTro, callback: IdCallback) {
		// Clearing sends a fixed marker id with an empty name and description; torraTro is not
		// read.
		callback.invoke("CLEAR_ID_NAME_AND_DESC_ID", "", "")
	}

	override fun showPicker(callback: ActionCallback) {
		selectionObservers.onNext(callback)
	}

	override fun setStationRating(torraTro: TorraTro, itemFactory: CarouselItemFactory) {
		TextUtils2.createPair(
			currentVehicleHolder.vehicleIdStream,
			currentVehicleHolder.vehicleIdStream,
		).subscribe(
			DelegatingConsumer(
				TaskLambda(torraTro, itemFactory, this, 9),
				12,
			),
		)
	}

	override fun showTripDetails(action: TripInvokeAction) {
		tripObservers.onNext(action)
	}

	override fun updateSetting(itemId: String, enabled: Boolean) {
		// If the subject holds no value, the update is dropped. The same map instance is changed
		// in place and emitted again, so observers that kept the earlier reference already see the
		// new entry.
		val map = selectionState.value as MutableMap<String, Boolean>?
		if (map != null) {
			map.put(itemId, enabled)
			selectionState.onNext(map)
		}
	}

	/**
	 * This is the subject that showPicker feeds, so observers receive every picker callback.
	 */
	override fun getStations(): EventSubject<ActionCallback> =
		selectionObservers

	override fun removeStation(
		torraTro: TorraTro,
		newAliasName: String,
		newAliasDesc: String,
	) {
		// The alias name and description go to CompositeLambda together with this manager, the
		// same way addStation passes them to VehicleAliasUpdater.
		TextUtils2.createPair(
			currentVehicleHolder.vehicleIdStream,
			currentVehicleHolder.vehicleIdStream,
		).subscribe(
			DelegatingConsumer(
				CompositeLambda(
					this,
					torraTro,
					newAliasName,
					newAliasDesc,
					1,
				),
				11,
			),
		)
	}

	override fun getStationFeed(): BehaviorSubject<Map<String, Boolean>> {
		return selectionState
	}

	override fun getStationsFlow(): EventSubject<TripInvokeAction> {
		return tripObservers
	}

	override fun deleteStation(torraTro: TorraTro) {
	}

	override fun saveStationDetails(torraTro: TorraTro, callback: IdCallback) {
		// Only this method moves the subscription onto LazyInstances.TERTIARY; the other edit
		// methods subscribe without choosing a scheduler.
		TextUtils2.createPair(
			currentVehicleHolder.vehicleIdStream,
			currentVehicleHolder.vehicleIdStream,
		).subscribeOn(LazyInstances.TERTIARY)
			.subscribe(
				DelegatingConsumer(
					TaskLambda(
						torraTro,
						this,
						callback,
						10,
					),
					14,
				),
			)
	}
}
