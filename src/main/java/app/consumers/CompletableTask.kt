/*
 * Runs one of three repository or work-scheduling actions, chosen by kind, when a is called with
 * an emitter. Kind 0 marks a station favorite, kind 1 enqueues trip deletion work, and any other
 * kind closes or drops a trip pause and saves the trip. Kinds 0 and 1 call emitter.onComplete
 * themselves right after their call returns. The pause branch instead hands the emitter to the
 * result of its save.
 */
package app.consumers

import androidx.work.WorkManager
import app.firebase.tripsync.TripCoordsRepository
import app.stats.SwitchFunction
import app.tracking.LocationServicePresenter
import com.android.billingclient.api.y_2
import java.io.Serializable
import pl.taltaza.motolog.app.firebase.trip.TripForDeletionWork
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip

class CompletableTask : Q4.f {
    private val kind: Int
    private val context: Any
    private val value: Serializable
    private val extra: Any

    constructor(context: Any, value: Serializable, extra: Model, kind: Int) {
        this.kind = kind
        this.context = context
        this.value = value
        this.extra = extra
    }

    /**
     * Always yields kind 1; the first argument becomes value, used as the vehicle id, and the
     * second becomes context, used as the trip id.
     */
    constructor(value: String, context: String, extra: TripCoordsRepository) {
        this.kind = 1
        this.value = value
        this.context = context
        this.extra = extra
    }

    override fun a(emitter: Q4.d) {
        when (kind) {
            0 -> {
                (context as TorraTroPresenter).torraTroPropRepository.setFavorite(
                    value as String,
                    extra as TorraTro,
                    SwitchFunction(28)
                )
                emitter.onComplete()
            }
            1 ->{
                TripForDeletionWork.enqueue(
                    tripId = context as String,
                    vehicleId = value as String,
                    workManager = WorkManager.getInstance((extra as TripCoordsRepository).context)
                )
                emitter.onComplete()
            }


            else -> {
                // workRequest is the value of the if/else below, which is the object returned by
                // whichever save call ran.
                val workRequest = (context as LocationServicePresenter).run {

                    // This is the minimum pause from preferences, converted from seconds to
                    // milliseconds; for example, 60 becomes 60000.
                    val delay =
                        rxPref.minPauseSeconds().a() * 1000
                    // With a 60000 ms threshold, a pause started at 1000 is closed only once the
                    // current time exceeds 61000.
                    val current = System.currentTimeMillis()

                    val pause = value as Trip.Pause
                    val trip = (extra as Trip)

                    // A pause that lasted past the threshold is closed and kept, a shorter one is dropped
                    if (pause.timestampStart + delay < current) {
                        // The end is stamped with a fresh clock read rather than current, so it
                        // can be slightly later than the value compared above.
                        pause.timestampEnd = System.currentTimeMillis()

                        tripRepository.save(trip).b(
                            y_2.g(locationManager, trip, pause.id, false, 12)
                        )

                    } else {
                        trip.removePause(pause.id)
                        resumeEvents.d(Any())
                        tripRepository.save(trip)
                    }
                }

                workRequest.a(emitter)
            }
        }
    }
}
