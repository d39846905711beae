/*
 * Runs one of nine deferred jobs chosen by kind, each reading its inputs from payload, context and
 * extra through fixed casts. The jobs log a personalization assignment once per arm and choice,
 * start a task and route an exception thrown while starting it to a completion source, hand a call
 * result or throwable to a callback, forward inputs to Room and WorkManager helpers, and finish
 * Facebook login requests. A cast that does not match the kind throws.
 */
package app.tasks2

import android.os.Bundle
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.utils.futures.SettableFuture
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.util.concurrent.Executor
import P.F_2
import P.x_2
import P2.J_2
import aa.N_2

class TaskDispatcher(val payload: Any?, val context: Any?, val extra: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val promoItem = payload as G3.m_2
                val arm = context as String
                val personalization = extra as H3.f

                val experimentPayloadStorage = promoItem.a
                // Any missing piece ends the job without logging: no evaluator, empty experiments
                // or experimentsMap, no object for the arm, or an empty choiceId.
                val evaluator = (experimentPayloadStorage.b as y3.b).get() as A2.b? ?: return
                val experiments = personalization.e
                if (experiments.length() < 1) return
                val experimentsMap = personalization.b
                if (experimentsMap.length() < 1) return

                val obj = experiments.optJSONObject(arm) ?: return
                val fpid = obj.optString("choiceId")
                if (fpid.isEmpty()) return

                // Check and store happen under one lock so concurrent runs log each arm's choice
                // once: if arm x already holds c1, a second c1 returns here, while c2 replaces it
                // and is logged.
                synchronized(experimentPayloadStorage.c as Map<*, *>) {
                    if (fpid == (experimentPayloadStorage.c as Map<*, *>)[arm]) return
                    (experimentPayloadStorage.c as MutableMap<String, String>)[arm] = fpid
                }

                val eventLogger = evaluator as A2.c_2
                eventLogger.a(
                    "fp",
                    "personalization_assignment",
                    Bundle().apply {
                        putString("arm_key", arm)
                        putString("arm_value", experimentsMap.optString(arm))
                        putString("personalization_id", obj.optString("personalizationId"))
                        // armIndex falls back to -1 when the object has none.
                        putInt("arm_index", obj.optInt("armIndex", -1))
                        putString("group", obj.optString("group"))
                    }
                )

                // A second event records the choice id alone.
                eventLogger.a(
                    "fp",
                    "_fpc",
                    Bundle().apply {
                        putString("_fpid", fpid)
                    }
                )
            }
            1 -> {
                val multiTask = payload as I7.g_2
                val executor = context as Executor
                val tcs = extra as TaskCompletionSource<Any?>
                // An exception thrown by call() or continueWith is set on tcs instead of
                // propagating out of run.
                try {
                    val task = multiTask.call() as Task<Any?>
                    task.continueWith(executor, J_2(2, tcs) as Continuation<Any?, Any?>)
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }
            2 -> {
                val call = (payload as X2.a_2).c as aa.k_2
                val canceled = call.b.k()
                val callback = context as aa.e

                // When call.b.k() is true, c gets an IOException with the message Canceled and
                // extra is not used; otherwise a receives extra.
                if (canceled) {
                    callback.c(call, IOException("Canceled"))
                } else {
                    callback.a(call, extra as N_2)
                }
            }
            // Passes the throwable in extra to c without any check.
            3 -> {
                val call = (payload as X2.a_2).c as aa.k_2
                val callback = context as aa.e
                val t = extra as Throwable
                callback.c(call, t)
            }
            // Kinds 4 to 6 forward the three inputs unchanged to static helpers.
            4 -> QueryInterceptorDatabase.m(payload as QueryInterceptorDatabase, context as String, extra as Array<Any?>)
            5 -> QueryInterceptorDatabase.f(payload as QueryInterceptorDatabase, context as String, extra as w5.d)
            6 -> WorkerUpdater.b(payload as SettableFuture<*>, context as WorkManagerImpl, extra as WorkRequest)
            7 -> {
                val handler = payload as CustomTabLoginMethodHandler
                val request = context as LoginClient.Request
                val extras = extra as Bundle
                // If j or p throws x_2, p runs again with null extras and the exception.
                try {
                    handler.j(request, extras)
                    handler.p(request, extras, null as x_2?)
                } catch (ex: x_2) {
                    handler.p(request, null as Bundle?, ex)
                }
            }
            else -> {
                val handler = payload as NativeAppLoginMethodHandler
                val request = context as LoginClient.Request
                val extras = extra as Bundle
                // An F_2 is unpacked into fields of its request error before p is called; any
                // other x_2 passes only its message.
                try {
                    handler.j(request, extras)
                    handler.q(request, extras)
                } catch (f: F_2) {
                    val facebookRequestError = f.b
                    handler.p(request, facebookRequestError.d, facebookRequestError.a(), facebookRequestError.b.toString())
                } catch (e2: x_2) {
                    handler.p(request, null as String?, e2.message, null as String?)
                }
            }
        }
    }
}
