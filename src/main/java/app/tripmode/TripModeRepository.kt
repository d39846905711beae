package app.tripmode

import android.content.Context
import app.fuel2.FunctionDispatcher
import app.firebase.tripsync.IndexedCallback
import app.callbacks2.TaskLambda
import app.trips.TripAutoModeRepository
import app.ui.items.FunctionAdapter
import app.user.identity.BaseRepository
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import java.util.Locale
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.tripmode.TripMode
import sync.tripmode.TripModeKeyMapper
import javax.inject.Inject
import app.dal.mapper.ModelMapper

class TripModeRepository @Inject constructor(private val context: Context, private val baseDao: TripModeKeyMapper, private val tripAutoModeDao: TripAutoModeRepository) : BaseRepository() {
    private val modelClass: Class<TripMode> = TripMode::class.java

    override fun getDao (): ModelMapper {
        return baseDao
    }

    override fun getEntityClass (): Class<*> {
        return modelClass
    }

    /**
     * Emits a fresh mode whenever the auto modes, the vehicle's modes or its default mode change;
     * combineLatest emits nothing until all three have emitted once.
     */
    fun observeTripMode (vehicleId: String): Flowable<TripMode> {
        val autoModes = tripAutoModeDao.observeByVehicle(vehicleId).map(FunctionAdapter(tripAutoModeDao.parseTimeFn, 25))
        val tripMode = TripMode()
        tripMode.setVehicleId(vehicleId)
        val modes = observeList(tripMode).map(IndexedCallback(wrapModeFn, 18))
        val tripMode2 = TripMode()
        tripMode2.setVehicleId(vehicleId)
        // The default mode is looked up under this fixed id within the vehicle.
        tripMode2.setId("DEFAULT_TRIP_MODE_ID")
        val defaultMode = observeModel(tripMode2, modelReference)
        // An error from the default-mode stream is replaced by this fallback's value instead of
        // terminating the combined stream.
        val defaultModeFallback = IndexedCallback(TaskLambda(this, vehicleId, tripMode2, 8), 19)
        return Flowable.combineLatest(autoModes, modes, defaultMode.onErrorReturn(defaultModeFallback), TripModeCombiner())
    }

    /**
     * Case-insensitive by name, using the device's default locale, so ordering can differ between
     * locales.
     */
    class NameComparator : Comparator<TripMode> {
        override fun compare (a: TripMode, b: TripMode): Int {
            val aName = a.name.lowercase(Locale.getDefault())
            return aName.compareTo(b.name.lowercase(Locale.getDefault()))
        }
    }

    fun observeTripModes (vehicleId: String): Flowable<List<*>> {
        val tripMode = TripMode()
        tripMode.setVehicleId(vehicleId)
        return observeList(tripMode).map(ListMapper(unwrapListFn, 0))
    }

    fun fetchTripModeMaybe (vehicleId: String): Maybe<List<*>> {
        val tripMode = TripMode()
        tripMode.setVehicleId(vehicleId)
        return queryModesMaybe(tripMode).map(ListMapper(unwrapListFn, 1))
    }

    fun saveTripMode (model: TripMode) {
        // a newly created mode gets a tag named after it
        if (!model.idValid) {
            model.putTag(Tag(model.name, true))
        }
        // Runs after tagging, so a new mode is stored together with its tag.
        persist(model)
    }

    companion object {
        private val unwrapListFn = FunctionDispatcher(17)
        private val wrapModeFn = FunctionDispatcher(18)
    }
}
