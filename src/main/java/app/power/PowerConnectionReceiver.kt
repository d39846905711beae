package app.power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.tracking.TripCoordinator
import component.Graph
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.MotoApplication
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PowerConnectionReceiver : BroadcastReceiver() {

    @Inject
    lateinit var powerHandler: TripCoordinator

    override fun onReceive(context: Context, intent: Intent) {
        val application = context.applicationContext as MotoApplication
        // goAsync keeps the broadcast alive after onReceive returns. The pending result is passed
        // to both the success and the error handler so it is finished either way.
        val pendingResult: PendingResult = goAsync()
        val userEvents = application.userEvents
        // the obfuscated operators as RxJava: the first user event, this receiver injected from the current account
        // (ActionLambda 3), on the io scheduler; then the intent's action (ActionLambda 4); the timeout's number is lost (10 s)
        val source = userEvents.firstOrError()
        val current = source.map { (application.getMotoAccountComponent() as Graph).inject(this) }
            .subscribeOn(Schedulers.io())
        current.flatMapCompletable { onPowerEvent(intent) }
            .timeout(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pendingResult.finish() },
                { pendingResult.finish() }
            )
    }

    // ActionLambda case 4 over TripCoordinator: the vehicle stored by the power setting (empty: off); power connected
    // asks for its trip start, power disconnected sends it to sleep
    private fun onPowerEvent(intent: Intent): Completable {
        val vehicleId = powerHandler.rxPref.prefSlotP0.asObservable().firstElement().filter { it.isNotEmpty() }
        return when (intent.action) {
            Intent.ACTION_POWER_CONNECTED -> vehicleId.flatMapCompletable { powerHandler.observeTripStart(it, false) }
            Intent.ACTION_POWER_DISCONNECTED -> vehicleId.flatMapCompletable { powerHandler.onDisconnected(it, false) }
            else -> Completable.complete()
        }
    }

    companion object {

        const val NO_FLAGS = 0

    }

}
