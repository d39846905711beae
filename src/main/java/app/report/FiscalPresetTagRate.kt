package app.report

import pl.taltaza.motolog.common.model.report.FiscalRate

/**
 * Pairs a mileage category with the list of fiscal rates that apply to it.
 */
data class FiscalPresetTagRate(val fiscalPresetTagType: MileageCategory, val rates: List<FiscalRate>)
