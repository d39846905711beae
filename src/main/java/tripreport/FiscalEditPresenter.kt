package tripreport

import app.di.factory.TripReportRepository
import app.fuel.UnitFormatter
import app.recycler.ListItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.report.FiscalRate
import pl.taltaza.motolog.common.model.report.RatePreset
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.model.report.TripReportDef

// The fiscal edit screen's presenter (FiscalEditActivity/FiscalEditFragment inject it as
// ReportActions) was lost; written with what those callers use: the definition handed in through
// EXTRA_MODEL (its fiscal year and rates) is saved when the screen saves.
class FiscalEditPresenter @Inject constructor(val reportDao: TripReportRepository, val utils: UnitFormatter, val decimalFormatProvider: NumberFormatCache) : BasePresenter(), ReportActions {

    var report: TripReportDef? = null

    // the definition's rates, one rate row each (RatePrimaryItem; a rate's place in the list is its row's uuid)
    val rates: BehaviorSubject<List<FiscalRate>> = BehaviorSubject.createDefault(emptyList())

    override fun setModel(item: ModelWithId?) {
        // A null model starts a new definition, as on the report edit screen.
        report = item as TripReportDef? ?: TripReportDef()
        rates.onNext(report!!.rates)
    }

    override fun refresh() {
        report?.let { it.rates = rates.value.orEmpty(); reportDao.saveTask(it) }
    }

    fun createItems(rates: List<FiscalRate>): List<ListItem> = rates.indices.map { RatePrimaryItem("", it.toString()) }

    fun observeRates(): Observable<List<FiscalRate>> = rates

    // rates are stored per metre (as FiscalRate.create converts them) and typed per the preferred distance unit
    fun observeTagRate(tagRateUuid: String, rateUuid: String): Observable<String> =
        rates.map { it.getOrNull(rateUuid.toInt())?.let { rate -> utils.fromPreferredDistance(rate.r).toString() } ?: "" }

    fun updateRateValue(tagRateUuid: String, rateUuid: String, text: CharSequence) {
        rates.value?.getOrNull(rateUuid.toInt())?.r = utils.toPreferredDistance(utils.toDoubleOr(text.toString(), 0.0))
    }

    /** The rates the rate rows edit (RateFunction adds one above the highest limit): the definition's. */
    fun fiscalRatesFor(tag: String): BehaviorSubject<List<FiscalRate>> = rates

    /** A rate added by hand: the definition's rates no longer follow a preset. */
    fun markCustomPreset() {
        report?.ratePreset = RatePreset.CUSTOM
    }

    override fun removeRate(tagRateUuid: String, rateUuid: String) = rates.onNext(rates.value.orEmpty().filterIndexed { i, _ -> i != rateUuid.toInt() })
}
