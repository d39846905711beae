/*
 * Turns the callback-based WorkerHelper.processAction into this worker's result: doWork suspends
 * until the callback delivers a Result and returns it. The callback must be invoked once; a second
 * call makes suspendCoroutine throw IllegalStateException, and none leaves the work suspended.
 */
package pl.taltaza.motolog.app.platform

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import worker.WorkerHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GeneralWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    private val workerHelper: WorkerHelper by inject()

    override suspend fun doWork(): Result {
        return suspendCoroutine { cont ->
            workerHelper.processAction { result -> cont.resume(result) }
        }
    }
}
