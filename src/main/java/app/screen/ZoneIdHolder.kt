package app.screen

import com.github.mikephil.charting.formatter.ValueFormatter
import javax.inject.Inject

/** The y axis of the fuel charts: values with the records' unit (the axis cache). */
class ZoneIdHolder @Inject constructor() : TripEventHandler() {
    override val provider: (Float?, Float?, Any?) -> PrimaryMapper = { min, max, unit ->
        PrimaryMapper(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = String.format("%.2f %s", value, unit ?: "").trim()
        }, min ?: 0f, max, null, 0.001f)
    }
}
