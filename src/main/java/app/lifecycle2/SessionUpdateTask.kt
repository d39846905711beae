/*
 * Applies one timestamped event to the tracker's shared session. If there is no session, it starts
 * one. If the gap since the last event exceeds the configured threshold, read in seconds with a
 * default of 60, it logs the old session's end and starts a new one. A shorter gap of more than
 * one second only counts an interruption. It then stamps the event time on the session and
 * publishes it.
 */
package app.lifecycle2

import android.content.Context
import config.ItemBindingWrapper

internal class SessionUpdateTask(
    private val timestamp: Long,
    private val appId: String,
    private val context: Context,
) : Runnable {
    override fun run() {
        // Read before the null check below. It stays null when there is no session yet.
        val lastEventTime = ActivityLifecycleTracker.currentSession?.lastEventTime
        if (ActivityLifecycleTracker.currentSession == null) {
            ActivityLifecycleTracker.currentSession =
                CalculatedStat(
                    timestamp,
                    null,
                )
            CalculatedStatsProvider.logSessionStart(
                context,
                appId,
                ActivityLifecycleTracker.sourceApplication,
            )
        } else if (lastEventTime != null) {
            // Threshold 60 gives a limit of 60000. A gap of 90000 restarts the session, 5000 adds
            // one interruption, and 800 changes nothing before the timestamp update.
            val timeBetween = timestamp - lastEventTime
            val settings = ItemBindingWrapper.fetchSettings(P.C_2.b())
            // Falls back to 60 when no settings are returned or their threshold is null.
            val sessionTimeoutInSeconds = settings?.threshold ?: 60
            if (timeBetween > sessionTimeoutInSeconds * 1000) {
                // The end is logged with the old session before it is replaced below.
                CalculatedStatsProvider.logSessionEnd(
                    appId,
                    ActivityLifecycleTracker.currentSession,
                    ActivityLifecycleTracker.sourceApplication,
                )
                CalculatedStatsProvider.logSessionStart(
                    context,
                    appId,
                    ActivityLifecycleTracker.sourceApplication,
                )
                ActivityLifecycleTracker.currentSession =
                    CalculatedStat(
                        timestamp,
                        null,
                    )
            } else if (timeBetween > 1000) {
                val session = ActivityLifecycleTracker.currentSession
                if (session != null) {
                    session.interruptionCount++
                }
            }
        }
        // Applies to a newly created session as well as a continuing one.
        ActivityLifecycleTracker.currentSession?.lastEventTime = timestamp
        ActivityLifecycleTracker.currentSession?.publish()
    }
}
