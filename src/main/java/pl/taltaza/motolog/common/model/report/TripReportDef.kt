/*
 * Holds one trip report's settings as mutable fields whose defaults are empty or zero, so an
 * instance can be built with no arguments; setTagList rebuilds the reimbursement tag map from a
 * list.
 */
package pl.taltaza.motolog.common.model.report

import app.report.VehicleField
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.model.tag.Tag
import util.formatTagName

data class TripReportDef(

    var vehicleId: String = "",

    var headerText: String = "",

    var headerItems: List<VehicleField> = emptyList(),

    var title: String = "",
    var columns: List<TripReportColumn> = emptyList(),
    var totalText: String = "",
    var fiscalYearStartInUtc: Long = 0,
    var rates: List<FiscalRate> = emptyList(),
    var reimTags: Map<String, Tag> = emptyMap(),
    var ratePreset: RatePreset = RatePreset.REQUEST,
    var tagRates: List<TagRate> = emptyList()


) : ModelWithIdImpl() {
    // Replaces reimTags with the given tags, keyed by their formatted name
    fun setTagList(tagList: List<Tag>) {
        // If two tags format to the same name, toMap keeps the later one; earlier entries in
        // reimTags are dropped, not merged.
        reimTags = tagList.map {
            Pair(formatTagName(it.name), it)
        }.toMap()
    }

}
