/*
 * Turns the rollout assignments of a RolloutSnapshot into FeatureSetPlanGroup entries and stores
 * them in controller.lock. When setAssignments reports true, the stored list is read back and
 * dispatched inside a ListItemWrapper with code 2 and the controller. The store, the read and the
 * dispatch all happen while holding controller.lock.
 */
package app.crashlytics.util

import android.util.Log
import app.startup.ListItemWrapper
import metadata.FeatureSetPlanGroup
import metadata.MarkedRefHolder
import rollouts.RolloutSnapshot

class RolloutAssignmentsHandler(val controller: MarkedRefHolder) {

    fun updateRollouts(configSnapshot: RolloutSnapshot) {
        val rolloutsStateSubscribers = configSnapshot.rolloutAssignments.map { assignment ->
            val rolloutId = assignment.rolloutId
            val parameter = assignment.parameter
            val value = assignment.value
            val variantId = assignment.variantId
            val templateVersion = assignment.templateVersion
            // Parameter values are cut to at most 256 characters
            val trimmedValue = if (value.length > 256) value.substring(0, 256) else value
            FeatureSetPlanGroup(rolloutId, parameter, trimmedValue, variantId, templateVersion)
        }
        // Holding the lock across set and get means the list that is read back comes from this
        // same call's store.
        synchronized(controller.lock) {
            // Nothing is dispatched when setAssignments returns false.
            if (controller.lock.setAssignments(rolloutsStateSubscribers)) {
                val rolloutAssignmentList = controller.lock.getAssignments()
                controller.dispatcher.dispatch(ListItemWrapper(2, controller, rolloutAssignmentList))
            }
        }
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
    }

}
