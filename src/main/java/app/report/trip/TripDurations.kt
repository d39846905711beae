/*
 * Extension functions that sum, in milliseconds up to a given moment, a trip's pause time and the
 * sleep time inside those pauses.
 */
package app.report.trip

import pl.taltaza.motolog.common.model.trip.Trip

fun Trip.pauseDuration(nowMs: Long): Long {
    var total = 0L
    for (pause in pauses.values) {
        val end = pause.timestampEnd
        // An end of 0 means the pause is still running, so it counts until nowMs: start 1000 and
        // nowMs 4000 add 3000.
        total += if (end == 0L) nowMs - pause.timestampStart else end - pause.timestampStart
    }
    return total
}

fun Trip.sleepDuration(nowMs: Long): Long {
    // Sums in a Double and truncates the total with toLong at the end.
    var total = 0.0
    for (pause in pauses.values) {
        var pauseTotal = 0.0
        for (sleep in pause.sleeps.values) {
            val sleepDuration = if (sleep.timestampEnd == 0L) {
                nowMs - sleep.timestampStart
            } else {
                sleep.timestampEnd - sleep.timestampStart
            }
            pauseTotal += sleepDuration
        }
        total += pauseTotal
    }
    return total.toLong()
}
