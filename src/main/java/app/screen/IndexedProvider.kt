package app.screen

import com.github.mikephil.charting.formatter.ValueFormatter
import javax.inject.Inject

/** The y axis of the count charts: whole numbers from 0. */
class IndexedProvider @Inject constructor() : TripEventHandler() {
    override val provider: (Float?, Float?, Any?) -> PrimaryMapper = { min, max, _ ->
        PrimaryMapper(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = value.toInt().toString()
        }, min ?: 0f, max, max?.let { Math.ceil(it.toDouble()).toInt() + 1 }, 1f)
    }
}
