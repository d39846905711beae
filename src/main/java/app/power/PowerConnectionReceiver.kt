package app.power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.data.PredicateDispatcher
import app.lambda.ActionLambda
import app.lambda.FinishAction
import app.lambda.FinishErrorConsumer
import app.tracking.TripCoordinator
import app.di5.LazyInstances
import completables.SingleCompletable
import functions.IndexedFunction
import mainthread.SchedulerProvider
import observables.TransformedObservable
import pl.taltaza.motolog.app.MotoApplication
import util.Shortcuts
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
        val source = Shortcuts.asObservable(userEvents, userEvents)
        val userFilter = PredicateDispatcher(IndexedFunction(28), 3)
        val users = TransformedObservable(source, userFilter, 0)
        val current = users.flatMapSingle(PredicateDispatcher(ActionLambda(3, application, this), 4))
            .subscribeOn(LazyInstances.IO)
        val powerAction = PredicateDispatcher(ActionLambda(4, intent, this), 5)
        SingleCompletable(4, current, powerAction)
            .timeout(TimeUnit.SECONDS)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(
                FinishAction(pendingResult, 1),
                PredicateDispatcher(FinishErrorConsumer(pendingResult, 1), 6)
            )
    }

    companion object {

        const val NO_FLAGS = 0

    }

}
