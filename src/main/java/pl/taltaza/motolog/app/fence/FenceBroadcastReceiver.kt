/*
 * Passes fence broadcasts to the fence repository, with the repository injected and initialized
 * from the application's first component. goAsync keeps the broadcast pending while the chain
 * runs, and both the success and error paths call finish. The 5 second timeout limits how long the
 * broadcast can stay pending.
 */
package pl.taltaza.motolog.app.fence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import fence.IoScheduler
import injection.ActivityComponentImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.MotoApplication
import trip.FenceRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FenceBroadcastReceiver : BroadcastReceiver() {

	@Inject
	lateinit var fenceRepository: FenceRepository

	val ioScheduler = IoScheduler

	override fun onReceive(context: Context, intent: Intent) {
		val app = context.applicationContext as MotoApplication
		// Keeps the receiver alive until the chain below finishes.
		val pendingResult = goAsync()

		// firstOrError takes only the current or next component; if the subject completes without
		// one, the error path still finishes the broadcast.
		app.componentSubject.firstOrError()
			.map { component -> component as ActivityComponentImpl }
			.flatMap { component ->
				component.inject(this)
				// handleFenceIntent runs only after init emits, so the intent never reaches an
				// uninitialized repository.
				fenceRepository.init(app)
			}
			.subscribeOn(Schedulers.io())
			.flatMapCompletable { fenceRepository.handleFenceIntent(intent) }
			.timeout(5, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				pendingResult.finish()
			}, { t ->
				pendingResult.finish()
			})

	}
}
