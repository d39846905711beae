package app.screen

import com.github.mikephil.charting.formatter.ValueFormatter
import javax.inject.Inject

/** The y axis of the amount charts: values with the records' currency code (the axis cache). */
class YAxisConfig @Inject constructor() : TripEventHandler() {
    override val provider: (Float?, Float?, Any?) -> PrimaryMapper = { min, max, currency ->
        PrimaryMapper(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = String.format("%.2f %s", value, currency ?: "").trim()
        }, min ?: 0f, max, null, 0.01f)
    }
}
