/*
 * Handles a fence broadcast off the main thread. It keeps the broadcast alive with goAsync, waits
 * for the application's component, injects this receiver, and then lets ServiceHelper process the
 * intent.
 */
package pl.taltaza.motolog.app.movement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.MotoApplication
import rx.createPairSecond
import pl.taltaza.motolog.app.movement.ServiceHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FenceBroadcastReceiver : BroadcastReceiver() {

    @Inject
    lateinit var serviceHelper: ServiceHelper

    val onError: (Throwable) -> Unit = {}

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as MotoApplication
        // goAsync lets the work outlive onReceive, so pendingResult.finish must run once; each
        // subscribe callback calls it.
        val pendingResult = goAsync()

        app.componentSubject.createPairSecond(app.componentSubject)
                .map { (_, appComponent) -> appComponent }
                .flatMap { appComponent ->
                    // the receiver is injected before the fence intent is handled
                    Single.fromCallable {
                        app.inject(this)
                        appComponent
                    }
                }
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { serviceHelper.handleFenceIntent(intent) }
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pendingResult.finish()
                }, {
                    // Errors, including the 10 second timeout, also finish the result so the
                    // broadcast is not left pending. The error itself is dropped.
                    pendingResult.finish()
                })
    }
}
