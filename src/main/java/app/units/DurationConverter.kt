/*
 * Converts a Long between kotlin.time units via TimeUnit.convert, which truncates and saturates on
 * overflow.
 */
package app.units

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

object DurationConverter {

    @JvmStatic
    fun convertDuration(
        duration: Long,
        sourceUnit: DurationUnit,
        targetUnit: DurationUnit,
    ): Long {
        return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
    }
}
