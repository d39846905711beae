package app.util

import org.threeten.bp.chrono.ChronoZonedDateTime

/** True when this moment is before [other] or the same. */
fun ChronoZonedDateTime<*>.isBeforeOrEqual(other: ChronoZonedDateTime<*>): Boolean = !isAfter(other)
