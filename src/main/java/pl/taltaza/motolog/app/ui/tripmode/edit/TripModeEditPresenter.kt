/*
 * Loads or creates the trip mode being edited, spreads its fields over one BehaviorRelay per form
 * field, and writes the edited trip mode back. createRequest yields the TripModeItem edit model,
 * bindModel seeds the relays from it, and saveModel copies tags from tagsRelay before storing
 * through tripModeDao. Until bindModel runs, only tagsRelay holds a value, so the form fields
 * receive nothing.
 */
package pl.taltaza.motolog.app.ui.tripmode.edit

import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BaseEditPresenter
import pl.taltaza.motolog.app.ui.common.VehicleCallback as EditModel
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.tripmode.TripModeRepository
import app.repo.TripRepository
import app.sync.TripSyncRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import tripmode.TripModeItem

class TripModeEditPresenter @Inject constructor() : BaseEditPresenter() {

    @Inject
    lateinit var tripModeDao: TripModeRepository

    @Inject
    lateinit var tripRep: TripRepository

    /**
     * BehaviorRelays replay their latest value to each new subscriber, so a view holder bound
     * later still gets the current field values.
     */
    val isNotDefaultRelay = BehaviorRelay.create<Boolean>()
    val nameRelay = BehaviorRelay.create<String>()
    val autostartRelay = BehaviorRelay.create<Boolean>()
    val routeTrackingRelay = BehaviorRelay.create<Boolean>()
    val maxSpeedRelay = BehaviorRelay.create<Boolean>()
    val tagsRelay: BehaviorRelay<List<Tag>> = BehaviorRelay.createDefault(emptyList<Tag>())

    /**
     * A null id yields a fresh TripMode tied to the vehicle. A non-null id of another type makes
     * the cast throw ClassCastException.
     */
    override fun createRequest(
        vehicle: Vehicle,
        id: ModelWithId?
    ): Flowable<Any> = if (id as TripMode? == null) {
        val tripMode = TripMode()
        tripMode.vehicleId = vehicle.id
        Flowable.just<Any>(TripModeItem(tripMode))
    } else {
        val dao = tripModeDao
        val vehicleId = vehicle.id
        val modelId = id.id
        val tripMode = TripMode()
        tripMode.vehicleId = vehicleId
        tripMode.id = modelId
        dao.observeSingleValue(tripMode).map<Any> { TripModeItem(it as TripMode).also { item -> item.vehicle = vehicle } }.toFlowable()
    }

    override fun bindModel(model: EditModel) {
        val editModel = model as TripModeItem
        val tripMode = editModel.value
        // True for every id other than this literal, null included.
        isNotDefaultRelay.accept("DEFAULT_TRIP_MODE_ID" != tripMode.id)
        nameRelay.accept(tripMode.name)
        autostartRelay.accept(tripMode.isAutostart)
        routeTrackingRelay.accept(tripMode.isRouteTracking)
        maxSpeedRelay.accept(tripMode.isMaxSpeedTracking)
        val tags = tripMode.tags.values.toMutableList()
        // An empty tag map still gets one blank tag so the form has a row. saveModel drops names
        // of length 0, so the blank is never stored: tags "a" and "" save only "a".
        if (tags.isEmpty()) {
            tags.add(Tag("", true))
        }
        tagsRelay.accept(tags)
    }

    override fun saveModel(model: EditModel) {
        val editModel = model as TripModeItem
        val dao = tripModeDao
        val tripMode = editModel.value
        // Tags are rebuilt from the relay, not merged, so tags removed in the form disappear from
        // the saved trip mode.
        tripMode.clearTags()
        val tags = tagsRelay.value
        if (tags != null) {
            tags.filter { tag -> tag.name.length > 0 }
                .forEach { tripMode.putTag(it) }
        }
        dao.saveTripMode(tripMode)
    }

    // getTrips() mapped (tripRep as TripSyncRepository).getAll() through a merged lambda
    // (TripViewFunctions kind 5) that is lost, as is getAll; nothing calls it, so it is left out.
}
