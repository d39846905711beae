/*
 * Builds EditTripHolder records that describe processes, each through a fresh TripEventHandler
 * builder that is filled in and then built. create makes one record from values the caller gives.
 * getRunningProcesses asks the ActivityManager for the running processes, keeps those that share
 * this app's uid, and marks the one whose name matches the application's process name as the
 * default.
 */
package app.crashlytics.util

import android.app.ActivityManager
import android.content.Context
import crash.report.EditTripHolder
import crash.report.TripEventHandler

object ProcessCollector {

    /**
     * The record is always flagged as not the default process, and importance is 0 unless the
     * caller passes one.
     */
    fun create(name: String, pid: Int, importance: Int = 0): EditTripHolder {
        return TripEventHandler().apply {
            processName = name
            setPid(pid)
            setImportance(importance)
            setDefaultProcess(false)
        }.build()
    }

    fun getRunningProcesses(context: Context): ArrayList<EditTripHolder> {
        val appMyUid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName

        // A missing or non-ActivityManager service, or a null process list, gives an empty list
        // rather than an error.
        val runningProcesses = context.getSystemService(Context.ACTIVITY_SERVICE)
            ?.let { it as? ActivityManager }
            ?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter {
                // Only processes running under this app's uid are kept; processes of other apps
                // are dropped.
                appMyUid == it.uid
            }.mapTo(ArrayList<EditTripHolder>()) { activityProcess ->
                TripEventHandler().apply {
                    processName = activityProcess.processName
                    setPid(activityProcess.pid)
                    setImportance(activityProcess.importance)
                    // The default flag is true only where the name equals
                    // applicationInfo.processName, so secondary processes such as "name:worker"
                    // are false.
                    setDefaultProcess(activityProcess.processName == defaultProcessName)
                }.build()
            }
        return runningProcesses
    }

}
