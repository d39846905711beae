package worker

import androidx.work.ListenableWorker

/**
 * Runs the work that GeneralWorker stands for and hands its result to the callback, once.
 */
interface WorkerHelper {
    fun processAction(onResult: (ListenableWorker.Result) -> Unit)
}
