/*
 * Adapts one stored target to both a single-argument consumer and a one-argument function, with
 * kind choosing which cast and call each invocation makes. The same instance fills both roles, so
 * the kind a caller picks decides which method is meaningful. accept handles 7, 14, 15, 17, 18 and
 * 20–28, and apply handles 0–6, 8–13 and 16. Any other value falls into each method's else branch.
 */
package app.mapper

import app.callbacks.Publisher
import app.collaborators.MappingFunction
import app.consumers.LambdaDispatcher
import app.callbacks2.DispatchLambda
import functional.ValueConsumer
import functional.ValueFunction
import app.permission.PermissionCallback
import app.permission.PermissionCallback2
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay
import pl.taltaza.motolog.common.model.permission.Permission
import app.ui.DateFormatter
import app.ui.NavigationCallback
import app.ui.PlaceholderViewHolder
import app.ui.TagMapAppender
import app.ui.VehicleDataMapper
import app.ui.VehicleTransformer

// Forwards to the wrapped target; kind selects the target's type and the result cast.
class DelegatingCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : ValueConsumer<Any>, ValueFunction<Any, Any> {

    /**
     * Nothing checks the kind and target pair at construction, so a mismatch shows up only here,
     * as a ClassCastException at the cast.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            7, 14, 18 -> (target as DispatchLambda).invoke(p0)
            15, 17 -> (target as TagMapAppender).invoke(p0)
            20, 21, 22, 23 -> (target as NavigationCallback).invoke(p0)
            // Kind 24 ignores p0 and opens billing with the holder's own navigation helper and
            // current activity.
            24 -> (target as PlaceholderViewHolder).let { p ->
                p.navigationHelper.openMotoBilling(p.activityProvider.activity)
            }
            // Kinds 25 and 27 share the PermissionCallback cast with the else branch, so any
            // unlisted kind passed to accept is also treated as a PermissionCallback.
            25, 27 -> (target as PermissionCallback).invoke(p0)
            26, 28 -> (target as PermissionCallback2).invoke(p0)
            else -> (target as PermissionCallback).invoke(p0)
        }
    }

    /**
     * Each branch casts the target's result to the type that kind promises; a result of another
     * type, or a null result, throws ClassCastException because every cast is to a non-null type.
     * For example, kind 2 with a MappingFunction that returns 42L yields 42L as Any.
     */
    override fun apply(p0: Any): Any {
        return when (kind) {
            0 -> (target as MappingFunction).invoke(p0) as Permission
            1 -> (target as LambdaDispatcher).invoke(p0) as Publisher
            2 -> (target as MappingFunction).invoke(p0) as Long
            3 -> (target as VehicleTransformer).invoke(p0) as List<*>
            4 -> (target as DispatchLambda).invoke(p0) as List<*>
            5 -> (target as MappingFunction).invoke(p0) as List<*>
            6 -> (target as MappingFunction).invoke(p0) as String
            8 -> (target as VehicleDataMapper).invoke(p0) as String
            9 -> (target as VehicleDataMapper).invoke(p0) as Publisher
            10 -> (target as MappingFunction).invoke(p0) as String
            11 -> (target as VehicleTransformer).invoke(p0) as List<*>
            12 -> (target as MappingFunction).invoke(p0) as List<*>
            13 -> (target as DateFormatter).invoke(p0) as String
            // Any kind not listed, such as 7 or 17, reaches the last branch and is cast to
            // DateFormatter, so accept-only kinds passed to apply fail unless the target is one.
            16 -> (target as MappingFunction).invoke(p0) as TimeOfDay
            else -> (target as DateFormatter).invoke(p0) as String
        }
    }
}
