package app.util

import com.google.firebase.Timestamp
import kotlin.reflect.KProperty1

/** Reference to the seconds part of a [Timestamp]. */
val timestampSecondsProperty: KProperty1<Timestamp, Long> = Timestamp::seconds
