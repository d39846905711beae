/*
 * Holds, as one mutable value implementing Model, the settings a trip report is built from:
 * vehicle, time range, trip filter, zone and locale, texts, columns, fiscal rates and
 * reimbursement tags.
 */
package pl.taltaza.motolog.common.model.report

import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.tag.Tag

/**
 * Every parameter has a default, so on the JVM Kotlin also emits a no-argument constructor;
 * reportType is the only string property defaulting to a non-empty value, "pdf".
 */
data class TripReportConfig (
    var vehicleId: String = "",
    var dateFrom: Long = 0,
    var dateTo: Long = 0,
    var tripFilter: TripFilter = TripFilter(),
    var zoneId: String = "",
    var localeLanguageTag: String = "",
    var headerText: String = "",
    var title: String = "",
    var columns: List<TripReportColumn> = emptyList(),
    var totalText: String = "",
    var reportType: String = "pdf",

    var fiscalYearStartInUtc: Long = 0,
    var rates: List<FiscalRate> = emptyList(),
    var reimTags: Map<String, Tag> = emptyMap(),
    var tagRates: List<TagRate> = emptyList()

): Model
