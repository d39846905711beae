/*
 * Runs one of three callbacks, chosen by the type code given at construction, on its single
 * argument; source and fuel are cast differently in each branch. Code 0 removes a pending
 * CombineFunction from the Selector's handler. Code 1 handles an activity result. Any other code
 * marks a ManagedEntry for abort while holding the SyncLock's monitor.
 */
package app.concurrent

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import app.core.ManagedEntry
import app.io2.SyncLock
import app.task2.CombineFunction
import com.facebook.login.p_2
import java.io.IOException
import kotlin.jvm.internal.Lambda

class DispatchLambda(
    private val type: Int,
    val source: Any?,
    private val fuel: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> {
            p1 as Throwable?
            (source as Selector).handler.removeCallbacks(fuel as CombineFunction<*, *>)
            Unit
        }
        1 -> {
            p1 as ActivityResult
            // On RESULT_OK the result is forwarded with the Login request code. Any other result
            // code, including a cancel, finishes the FragmentActivity held in fuel.
            if (p1.resultCode == Activity.RESULT_OK)
                (source as p_2).h()
                    .j(
                        e0.i.b.Login.toRequestCode(),
                        p1.resultCode, p1.data
                    )
            else (fuel as FragmentActivity).finish()
            Unit
        }
        else -> {
            p1 as IOException
            val lock = source as SyncLock
            val e = fuel as ManagedEntry
            synchronized(lock) { e.markForAbort() }
            Unit
        }
    }
}
