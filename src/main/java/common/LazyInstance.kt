package common

import androidx.work.ListenableWorker
import retrofit2.Response

/**
 * The result mappers TripForDeletionWork hands its server call: 26 maps the answer (a successful one ends the work,
 * any other runs it again later), 27 a failed call (run again later).
 */
class LazyInstance(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        26 -> if ((value as Response<*>).isSuccessful) ListenableWorker.Result.success() else ListenableWorker.Result.retry()
        else -> ListenableWorker.Result.retry()
    }
}
