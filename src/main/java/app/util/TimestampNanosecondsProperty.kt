package app.util

import com.google.firebase.Timestamp
import kotlin.reflect.KProperty1

/** Reference to the nanoseconds part of a [Timestamp]. */
val timestampNanosecondsProperty: KProperty1<Timestamp, Int> = Timestamp::nanoseconds
