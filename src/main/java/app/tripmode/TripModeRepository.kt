/*
 * Reads and saves a vehicle's trip modes through the base repository, and treats the mode stored
 * under DEFAULT_TRIP_MODE_ID apart from the rest. observeTripMode merges three streams: the
 * vehicle's auto modes, its other modes and its default mode. TripModeCombiner picks the current
 * mode each time any of them emits. The list methods sort the modes so the default one comes
 * first.
 */
package app.tripmode

import android.content.Context
import app.trips.TripAutoModeRepository
import app.user.identity.BaseRepository
import io.reactivex.Flowable
import io.reactivex.Maybe
import java.util.Locale
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.tripmode.TripMode
import sync.tripmode.TripModeKeyMapper
import javax.inject.Inject
import app.dal.mapper.ModelMapper

class TripModeRepository @Inject constructor(private val context: Context, private val baseDao: TripModeKeyMapper, private val tripAutoModeDao: TripAutoModeRepository) : BaseRepository() {
    override val modelClass: Class<*> = TripMode::class.java

    override val dao: ModelMapper
        get() = baseDao

    fun getEntityClass (): Class<*> {
        return modelClass
    }

    fun observeTripMode (vehicleId: String): Flowable<TripMode> {
        val autoModes = tripAutoModeDao.observeByVehicle(vehicleId).map { tripAutoModeDao.parseTimeFn(it) }
        val tripMode = TripMode()
        tripMode.vehicleId = vehicleId
        val modes = observeValueFlowable(tripMode).map { wrapModeFn(it) }
        val tripMode2 = TripMode()
        tripMode2.vehicleId = vehicleId
        tripMode2.setId("DEFAULT_TRIP_MODE_ID")
        // A vehicle with no saved default mode ends in NoSuchElementException (snapshotToModel).
        val defaultMode = observeValue(tripMode2, mapUpstreamModels) as Flowable<TripMode>
        val defaultModeFallback = io.reactivex.functions.Function<Throwable, TripMode> { tripMode2 }
        // combineLatest emits only after all three streams have emitted at least once. If the
        // default stream fails, the bare tripMode2, with only vehicleId and id set, takes its
        // place. That source then ends, and its last value keeps being reused.
        return Flowable.combineLatest(autoModes, modes, defaultMode.onErrorReturn(defaultModeFallback), TripModeCombiner())
    }

    class NameComparator : Comparator<TripMode> {
        override fun compare (a: TripMode, b: TripMode): Int {
            // Lowercases with Locale.getDefault(), so the order follows the device locale.
            // unwrapListFn's comparator calls lowercase() without a locale argument.
            val aName = a.name.lowercase(Locale.getDefault())
            return aName.compareTo(b.name.lowercase(Locale.getDefault()))
        }
    }

    fun observeTripModes (vehicleId: String): Flowable<List<*>> {
        val tripMode = TripMode()
        tripMode.vehicleId = vehicleId
        return observeValueFlowable(tripMode).map { unwrapListFn(it) }
    }

    fun fetchTripModeMaybe (vehicleId: String): Maybe<List<*>> {
        val tripMode = TripMode()
        tripMode.vehicleId = vehicleId
        return observeSingleValueMaybe(tripMode).map { unwrapListFn(it) }
    }

    fun saveTripMode (model: TripMode) {
        // a newly created mode gets a tag named after it
        if (!model.idValid) {
            model.putTag(Tag(model.name, true))
        }
        saveTask(model)
    }

    companion object {
        // The mode with id DEFAULT_TRIP_MODE_ID first, the rest by lowercased name.
        private val unwrapListFn = { p0: Any? ->
            (p0 as List<TripMode>).sortedWith(Comparator { o1, o2 ->
                when {
                    o1.id == "DEFAULT_TRIP_MODE_ID" -> -1
                    o2.id == "DEFAULT_TRIP_MODE_ID" -> 1
                    else -> o1.name.lowercase().compareTo(o2.name.lowercase())
                }
            })
        }
        /**
         * Drops the default mode and sorts the rest with NameComparator; the result is the mode
         * list that TripModeCombiner searches.
         */
        private val wrapModeFn = { p0: Any? -> (p0 as List<TripMode>).filter { it.id != "DEFAULT_TRIP_MODE_ID" }.sortedWith(NameComparator()) }
    }
}
