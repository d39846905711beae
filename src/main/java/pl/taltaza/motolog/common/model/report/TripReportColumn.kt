/*
 * Describes one report column: its type, header, value, width share and visibility, stored as a
 * Model. ARBITRARY columns get a random UUID id, so several can coexist; other types use their
 * enum name. The default widthRatio comes from the type.
 */
package pl.taltaza.motolog.common.model.report

import app.report.ReportColumn
import pl.taltaza.motolog.common.dal.Model
import java.util.UUID

data class TripReportColumn(
    var type: ReportColumn = ReportColumn.ARBITRARY,
    var header: String = "",
    var value: String = "",
    var id: String = if (type == ReportColumn.ARBITRARY) UUID.randomUUID().toString() else type.name,
    var widthRatio: Int = type.getDefaultWidthRatio(),
    var visible: Boolean = true
): Model {

    /**
     * Compares all six constructor properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripReportColumn) return false

        if (type != other.type) return false
        if (header != other.header) return false
        if (value != other.value) return false
        if (id != other.id) return false
        if (widthRatio != other.widthRatio) return false
        if (visible != other.visible) return false

        return true
    }
}
