/*
 * Lets one class stand in for four callback interfaces used with reactive streams and Play
 * Services tasks, by casting the stored target according to kind and forwarding the call to it.
 * accept and apply each switch on kind, with their own set of values and a fallback type. test
 * ignores kind and always treats the target as a ViewBindingCreator, and then ignores its input
 * and completes with the target cast to ConfigResult. A kind only fits the method whose switch
 * lists it; any other method sends it to its fallback cast, which throws ClassCastException if the
 * target has a different type.
 */
package app.overview

import app.callbacks2.DispatchLambda
import app.callbacks2.TaskLambda
import app.fuel.ViewBindingCreator
import app.functions.Consumer
import app.functions.Function
import app.functions.Predicate
import app.tags.TagCallback
import app.tags.TagListTransform
import app.tags.TagSnapshotHandler
import app.tags.VehicleTagEntryMapper
import app.tasks2.ConfigResult
import app.tasks2.RemoteConfigValues
import app.ui.items.LocationFieldViewHolder
import app.ui.items.SpinnerSelectionCallback
import app.ui.items.TouchAndValueCallback
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Adapts a function object to the consumer, function, predicate and task-continuation
 * interfaces; [kind] selects which target type and call are used.
 */
class DispatchingCallback(
    private val target: Any,
    private val kind: Int,
) : Consumer<Any>,
    Function<Any, Any>,
    SuccessContinuation<RemoteConfigValues, ConfigResult>,
    Predicate<Any> {
    /**
     * Kind 28 ignores t and only clears focus from the location input; every unlisted kind,
     * including values handled by apply such as 4 or 15, falls to TouchAndValueCallback.
     */
    override fun accept(t: Any) {
        when (kind) {
            0 -> (target as FeatureSetItemWrapper).invoke(t)
            1 -> (target as FeatureSetItemWrapper).invoke(t)
            5 -> (target as FeatureSetItemWrapper).invoke(t)
            6 -> (target as FeatureSetItemWrapper).invoke(t)
            10 -> (target as FeatureSetItemWrapper).invoke(t)
            12 -> (target as FeatureSetItemWrapper).invoke(t)
            24 -> (target as TagSnapshotHandler).invoke(t)
            26 -> (target as SpinnerSelectionCallback).invoke(t)
            27 -> (target as SpinnerSelectionCallback).invoke(t)
            2 -> (target as FeatureSetItemWrapper).invoke(t)
            3 -> (target as FeatureSetItemWrapper).invoke(t)
            7 -> (target as ViewBindingCreator).invoke(t)
            9 -> (target as DispatchLambda).invoke(t)
            11 -> (target as DispatchLambda).invoke(t)
            14 -> (target as TagSnapshotHandler).invoke(t)
            16 -> (target as TagCallback).invoke(t)
            20 -> (target as TagCallback).invoke(t)
            21 -> (target as TagCallback).invoke(t)
            22 -> (target as TagSnapshotHandler).invoke(t)
            28 -> (target as LocationFieldViewHolder).binding.locationInput.clearFocus()
            else -> (target as TouchAndValueCallback).invoke(t)
        }
    }

    override fun apply(t: Any): Any =
        when (kind) {
            4 -> {
                (target as ViewBindingCreator).invoke(t)
                // The result of the ViewBindingCreator call is dropped, and false is returned for
                // every input.
                false
            }
            15 -> (target as TaskLambda).invoke(t)
            17 -> (target as TagSnapshotHandler).invoke(t)
            18 -> (target as TaskLambda).invoke(t)
            19 -> (target as TagListTransform).invoke(t)
            23 -> (target as VehicleTagEntryMapper).invoke(t)
            else -> (target as VehicleTagEntryMapper).invoke(t)
        }

    /**
     * The cast to Boolean throws if the target returns null or a value that is not a Boolean.
     */
    override fun test(t: Any): Boolean = (target as ViewBindingCreator).invoke(t) as Boolean

    // The incoming result is ignored; the continuation always completes with the captured result.
    override fun then(p0: RemoteConfigValues?): Task<ConfigResult> = Tasks.forResult(target as ConfigResult)
}
