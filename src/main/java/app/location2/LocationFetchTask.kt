/*
 * Starts location updates and keeps them until a timeout or a cancel signal ends them. A
 * LocationNotifier is built whose callback shares the disposables and the cancel object.
 * DateHelper then receives it with the minimum time and distance. A ServiceActionRunnable is then
 * scheduled for the end of the wait. If either stage throws, the method returns f5.z_2.a instead.
 */
package app.location2

import app.fuel2.CompositeLambda
import app.fuel2.DeferredAction
import app.tracking.ServiceActionRunnable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.y_2

class LocationFetchTask(
    private val requester: LocationRequester,
    private val initialTimeout: Long?,
    private val timeout: Long?,
    private val minTimeMillis: Long,
    private val minDistance: Float
) : H5.a_2 {
    override fun invoke(): Any {
        val initialTimeout = this.initialTimeout
        val minTimeMillis = this.minTimeMillis
        val minDistance = this.minDistance
        val flags = LocationRequester.defaultFlags
        val requester = this.requester

        // This object is used in three places: the listener's callback, one of the two wait
        // sources, and the DeferredAction in the result.
        val cancelledException = s5.d()
        val disposables = s5.f()
        val notificationDisposable = y_2()

        val locationListener = LocationNotifier(requester.context, requester.notificationProvider,
            CompositeLambda(disposables, initialTimeout, notificationDisposable, cancelledException, 2))

        try {
            val flags = DateHelper(requester, minTimeMillis, minDistance, locationListener)
            b5.g_2.a.g(S4.a_2.a()).i(flags)
        } catch (handler: Exception) {
            handler.message
            // A failure here returns before the end-of-wait runnable is scheduled.
            return f5.z_2.a
        }
        val postExecutionThread = timeout
        try {
            // Completes on whichever comes first: the optional timeout or cancellation
            val contexts = listOf<Q4.b>(
                if (postExecutionThread != null) (b5.g_2.a.e(postExecutionThread.toLong(), TimeUnit.MILLISECONDS)) else (b5.i.a),
                cancelledException
            )
            Y4.d.b(contexts, "sources is null")
            val handler = b5.a_2(contexts, 0)
            handler.g(S4.a_2.a()).i(ServiceActionRunnable(requester, locationListener, disposables, 2))

            // The result is derived from disposables, the same object handed to the callback and
            // to the ServiceActionRunnable.
            return disposables.w(DeferredAction(cancelledException, 1))
        } catch (handler: Exception) {
            handler.message
            return f5.z_2.a
        }
    }
}
