/*
 * Bundles two unrelated callbacks over five untyped fields whose meaning depends on which callback
 * runs. As an error handler, apply reads stations from the gas_station node, keyed by latitude
 * key, longitude key and timestamp string, and maps them through TorraTroFunction and
 * GasStationKeyFunction. As a task continuation, then treats the same fields as a handler, two
 * Firebase Installations tasks, a fetch Date and a header map, and returns a task for the fetch.
 * Each field is cast on use, so an instance only works for the callback its arguments were built
 * for.
 */
package app.consumers

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import durdinapps.rxfirebase2.RxFirebaseDatabase
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import java.io.Serializable
import java.util.Date
import java.util.HashMap

/**
 * Holds two callbacks that share the same fields:
 * [apply] falls back to the "gas_station" node of the Firebase database,
 * [then] starts a config fetch once the installation ID and auth token tasks are done.
 */
class FallbackGasStationFetcher(
    val repository: Any?,
    val latitudeKey: Any?,
    val longitudeKey: Any?,
    val timestamp: Any?,
    val location: Serializable?,
) : W4.l_2<Throwable, Any>, Continuation<Any?, Any?> {

    /**
     * The Throwable is never inspected, so every error leads to the same database read.
     */
    override fun apply(it: Throwable): Any {
        val gasStationRepository = repository as GasStationRepository
        val stationsRef = gasStationRepository.firebaseDatabaseLazy.get().c("gas_station")
        val latKey = latitudeKey as String
        val latRef = stationsRef.d(latKey)
        val lngKey = longitudeKey as String
        val observed = RxFirebaseDatabase.observeValueEvent(latRef.d(lngKey).d(timestamp as String))
            .B(r5.a_2.c)
        val bufferSize = Q4.h_2.a
        val fetched = observed.x(
            RxFunctionAdapter(3, TorraTroFunction(location as TorraTro, 1)),
            bufferSize,
            bufferSize,
        )
        return fetched.w(RxFunctionAdapter(4, GasStationKeyFunction(gasStationRepository, latKey, lngKey, 0)))
    }

    override fun then(task: Task<Any?>): Any? {
        val fetchTime = timestamp as Date
        @Suppress("UNCHECKED_CAST")
        val customHeaders = location as HashMap<String, String>
        val handler = repository as H3.j_2
        val installationIdTask = latitudeKey as Task<*>
        val result: Task<*>
        // The installation ID task is checked first; when it has failed, the auth token task is
        // not looked at and its error is not reported.
        if (!installationIdTask.isSuccessful) {
            result = Tasks.forException<Any>(
                G3.e("Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.exception)
            )
        } else {
            val installationAuthTokenTask = longitudeKey as Task<*>
            if (!installationAuthTokenTask.isSuccessful) {
                result = Tasks.forException<Any>(
                    G3.e("Firebase Installations failed to get installation auth token for fetch.",
                        installationAuthTokenTask.exception)
                )
            } else {
                val installationId = installationIdTask.result as String
                val installationToken = (installationAuthTokenTask.result as z3.l_2).a()
                result = try {
                    val response = handler.a(installationId, installationToken, fetchTime, customHeaders)
                    // A non-zero response.a is returned as an already completed task. Only when it
                    // is 0 does a further task on handler.f start with response.b.
                    if (response.a != 0) {
                        Tasks.forResult(response)
                    } else {
                        handler.f.e(response.b).onSuccessTask(handler.c, G8.l_2(response, 13))
                    }
                } catch (e: G3.g_2) {
                    Tasks.forException<Any>(e)
                }
            }
        }
        return result
    }
}
