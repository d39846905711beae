package pl.taltaza.motolog.app.ui.tripmode.edit

import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BaseEditPresenter
import pl.taltaza.motolog.app.ui.common.VehicleCallback as EditModel
import pl.taltaza.motolog.app.ui.trip.view.TripViewFunctions
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.tripmode.TripModeRepository
import app.repo.TripRepository
import app.repo.TripSyncRepository
import tripmode.TripModeItem

/**
 * Holds the edit state of one TripMode as relays that TripModeEditViewHolder binds to and writes
 * back into.
 */
class TripModeEditPresenter @Inject constructor() : BaseEditPresenter() {

    @Inject
    lateinit var tripModeDao: TripModeRepository

    @Inject
    lateinit var tripRep: TripRepository

    val isNotDefaultRelay = s5.b<Boolean>()
    val nameRelay = s5.b<String>()
    val autostartRelay = s5.b<Boolean>()
    val routeTrackingRelay = s5.b<Boolean>()
    val maxSpeedRelay = s5.b<Boolean>()
    val tagsRelay: s5.b<List<Tag>> = s5.b.P(emptyList<Tag>())

    /**
     * A null id builds a new TripMode tied to the vehicle. Otherwise the mode is looked up by
     * vehicle id and model id.
     */
    override fun createRequest(
        vehicle: Vehicle,
        id: ModelWithId?
    ) = if (id as TripMode? == null) {
        val tripMode = TripMode()
        tripMode.vehicleId = vehicle.id
        Q4.h_2.z(TripModeItem(tripMode))
    } else {
        val dao = tripModeDao
        val vehicleId = vehicle.id
        val modelId = id.id
        val tripMode = TripMode()
        tripMode.vehicleId = vehicleId
        tripMode.id = modelId
        dao.find(tripMode).m(FunctionAdapter(TripViewFunctions(vehicle), 1)).s()
    }

    override fun bindModel(model: EditModel) {
        val editModel = model as TripModeItem
        val tripMode = editModel.value
        // The mode with id DEFAULT_TRIP_MODE_ID emits false here, which hides nonDefaultLayout
        // through EditFieldBinder kind 0.
        isNotDefaultRelay.d("DEFAULT_TRIP_MODE_ID" != tripMode.id)
        nameRelay.d(tripMode.name)
        autostartRelay.d(tripMode.isAutostart)
        routeTrackingRelay.d(tripMode.isRouteTracking)
        maxSpeedRelay.d(tripMode.isMaxSpeedTracking)
        val tags = tripMode.tags.values.toMutableList()
        // An empty tag list gets one blank tag so the list always has an entry. saveModel drops
        // tags with empty names, so the blank one is never stored.
        if (tags.isEmpty()) {
            tags.add(Tag("", true))
        }
        tagsRelay.d(tags)
    }

    override fun saveModel(model: EditModel) {
        val editModel = model as TripModeItem
        val dao = tripModeDao
        val tripMode = editModel.value
        // Tags are replaced wholesale: cleared, then refilled from the relay. A null relay value
        // saves the mode with no tags.
        tripMode.clearTags()
        val tags = tagsRelay.Q()
        if (tags != null) {
            tags.filter { tag -> tag.name.length > 0 }
                .forEach { tripMode.putTag(it) }
        }
        dao.save(tripMode)
    }

    fun getTrips() = (tripRep as TripSyncRepository).getAll()
        .A(FunctionAdapter(TripViewFunctions(5), 2))
}
