/*
 * Adapts one object to three callback interfaces, with kind, fixed at construction, picking both
 * the target's expected type and the branch; a kind not listed in a method falls to that method's
 * else branch and its cast. accept forwards values to consumer targets, apply to mapping targets,
 * and then continues a Task. A target whose type does not match its kind fails with a
 * ClassCastException at the cast.
 */
package app.permission

import android.util.Log
import app.callbacks2.DispatchLambda
import app.callbacks2.TaskLambda
import app.collaborators.MappingFunction
import app.consumers.LambdaDispatcher
import app.fuel.ItemCallback
import app.fuel.UnitSymbolMapper
import app.overview.OverviewActionListener
import app.overview.OverviewCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthResult
import org.json.JSONException
import pl.taltaza.motolog.common.dal.userrole.UserRole
import java.util.concurrent.Executor

// Shared adapter: kind selects the wrapped target and which of the interfaces is in use.
class TaskCallback(
    val target: Any?,
    val kind: Int
) : W4.e<Any?>, W4.l_2<Any?, Any?>, Continuation<Any?, Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            // Kinds 0 and 1 both reach PermissionCallback.invoke; the callback's own kind field,
            // not this one, decides what happens.
            0 -> (target as PermissionCallback).invoke(value)
            1 -> (target as PermissionCallback).invoke(value)
            14 -> (target as LambdaDispatcher).invoke(value)
            16 -> (target as LambdaDispatcher).invoke(value)
            17 -> (target as OverviewCallback).invoke(value)
            18 -> (target as OverviewCallback).invoke(value)
            19 -> (target as OverviewActionListener).invoke(value)
            20 -> (target as OverviewActionListener).invoke(value)
            21 -> (target as OverviewActionListener).invoke(value)
            22 -> (target as OverviewActionListener).invoke(value)
            23 -> (target as OverviewActionListener).invoke(value)
            24 -> (target as ItemCallback).invoke(value)
            25 -> (target as OverviewActionListener).invoke(value)
            26 -> (target as ItemCallback).invoke(value)
            27 -> (target as OverviewActionListener).invoke(value)
            28 -> (target as OverviewActionListener).invoke(value)
            else -> (target as OverviewActionListener).invoke(value)
        }
    }

    override fun apply(value: Any?): Any? = when (kind) {
        2 -> (target as MappingFunction).invoke(value)
        3 -> {
            // Ignores value: saves a UserRole holding only the signed-in user's id through the
            // view model's userRoleDao and returns the result of calling t on what save returns.
            val userRoleDao = (target as PermissionViewModel).userRoleDao
            val id = userRoleDao.appUserProvider.currentUser.id
            userRoleDao.save(UserRole().apply { userId = id }).t()
        }
        4 -> (target as MappingFunction).invoke(value)
        6 -> (target as MappingFunction).invoke(value)
        7 -> (target as MappingFunction).invoke(value)
        8 -> (target as MappingFunction).invoke(value)
        9 -> (target as MappingFunction).invoke(value)
        10 -> (target as MappingFunction).invoke(value)
        11 -> (target as UnitSymbolMapper).invoke(value)
        12 -> (target as TaskLambda).invoke(value)
        else -> (target as DispatchLambda).invoke(value)
    }

    override fun then(task: Task<Any?>): Any? = when (kind) {
        // Reading task.result throws for a failed task, so this branch relies on success; with f
        // null it returns an already-completed task holding the AuthResult, otherwise a task
        // continued with D0.b built from that result.
        5 -> {
            val continuation = target as D0.c_2
            val result = task.result as AuthResult
            if (continuation.f == null) {
                Tasks.forResult(result)
            } else {
                result.z().T(continuation.f).continueWith(D0.b(result, 0))
            }
        }
        else -> {
            val remoteConfig = target as G3.d
            // A failed task returns false with nothing else done; a successful one always returns
            // true, even when its result is null.
            if (task.isSuccessful) {
                val activatedConfigs = remoteConfig.c
                // c is replaced by an already-completed task holding null while that object's
                // monitor is held, and only then is b.a() called.
                synchronized(activatedConfigs) {
                    activatedConfigs.c = Tasks.forResult(null)
                }
                activatedConfigs.b.a()
                // A null result is only logged; the experiment and subscriber steps below are
                // skipped.
                val result = task.result as H3.f?
                if (result != null) {
                    val experiments = result.d
                    val abt = remoteConfig.a
                    if (abt != null) {
                        // A JSONException is logged and x2.a_2 is swallowed; either way the
                        // subscriber step still runs.
                        try {
                            abt.c(G3.d.e(experiments))
                        } catch (e: JSONException) {
                            Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e)
                        } catch (e: x2.a_2) {
                        }
                    }
                    val rollouts = remoteConfig.j
                    // Every subscriber in d_3 gets its own job on the b_3 executor built from the
                    // same computed state; a G3.g_2 thrown while computing it skips them all
                    // silently.
                    try {
                        val rolloutsState = (rollouts.e as I3.a_2).a(result)
                        for (subscriber in rollouts.d_3 as Set<M2.d>) {
                            (rollouts.b_3 as Executor).execute(I3.b(subscriber, rolloutsState, 1))
                        }
                    } catch (e: G3.g_2) {
                    }
                } else {
                    Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
                }
                true
            } else {
                false
            }
        }
    }
}
