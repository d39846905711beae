package tripreport

import app.binding.ItemTripReportByDistanceBinding

// the by-distance rate row's holder, as RateByDistanceItem names it: RateViewHolder binds that item
typealias RateByDistanceViewHolder = RateViewHolder

// the binding RateViewHolder reads (days, rate and con edits, checkbox, remove button): the by-distance row's
typealias FormBinding = ItemTripReportByDistanceBinding

// the rate entry RateFunction adds and reads (limit, rate, ignorePrev, con): the stored rate
typealias FiscalRateEntry = pl.taltaza.motolog.common.model.report.FiscalRate
