package tripreport

import android.content.Context
import app.di.factory.TripReportRepository
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import pl.taltaza.motolog.app.R
import app.fuel.UnitFormatter
import app.recycler.ListItem
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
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
class FiscalEditPresenter @Inject constructor(val reportDao: TripReportRepository, val utils: UnitFormatter, val decimalFormatProvider: NumberFormatCache, val context: Context) : BasePresenter(), ReportActions {

    var report: TripReportDef? = null

    // the definition's rates, one by-distance rate row each (RateByDistanceItem, found by the rate's uuid)
    val rates: BehaviorSubject<List<FiscalRate>> = BehaviorSubject.createDefault(emptyList())

    // the start of the definition's fiscal year (midnight UTC of its first day), as the fiscal year row shows and picks it
    val fiscalYearStart: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    override fun setModel(item: ModelWithId?) {
        // A null model starts a new definition, as on the report edit screen.
        report = item as TripReportDef? ?: TripReportDef()
        fiscalYearStart.onNext(report!!.fiscalYearStartInUtc)
        rates.onNext(report!!.rates)
    }

    override fun refresh() {
        report?.let { it.rates = rates.value.orEmpty(); it.fiscalYearStartInUtc = fiscalYearStart.value ?: 0L; reportDao.saveTask(it) }
    }

    // the settings row (the rates' preset), the fiscal year row, the rates heading, then a rate row per rate
    fun createItems(rates: List<FiscalRate>): List<ListItem> =
        listOf(FiscalSettingsItem(context.getString(R.string.fiscal_preset_title), report?.ratePreset?.displayName?.ifEmpty { null } ?: context.getString(R.string.fiscal_preset_none)),
            FiscalYearItem(), RatesSummaryItem(rates.joinToString { "${it.d}:${it.r}" }, "rates")) +
            rates.map { RateByDistanceItem("", it.uuid) }

    /** The fiscal year's first day (day and month), as the fiscal year row shows it. */
    fun formatFiscalYearStart(start: Long): String =
        SimpleDateFormat("d MMMM", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(start))

    fun observeRates(): Observable<List<FiscalRate>> = rates

    // rates are stored per metre (as FiscalRate.create converts them) and typed per the preferred distance unit
    fun observeTagRate(tagRateUuid: String, rateUuid: String): Observable<String> =
        rates.map { it.firstOrNull { rate -> rate.uuid == rateUuid }?.let { rate -> utils.fromPreferredDistance(rate.r).toString() } ?: "" }

    fun updateRateValue(tagRateUuid: String, rateUuid: String, text: CharSequence) {
        rates.value?.firstOrNull { it.uuid == rateUuid }?.r = utils.toPreferredDistance(utils.toDoubleOr(text.toString(), 0.0))
    }

    /** The rates the rate rows edit (RateFunction adds one above the highest limit): the definition's. */
    fun fiscalRatesFor(tag: String): BehaviorSubject<List<FiscalRate>> = rates

    /** A rate added by hand: the definition's rates no longer follow a preset. */
    fun markCustomPreset() {
        report?.ratePreset = RatePreset.CUSTOM
        presetMarks.onNext(Unit) // the settings row shows the preset; the rates are not sent again (a typed field keeps its text and cursor)
    }

    private val presetMarks: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    /** The screen's rows, built again when the rates change or the preset becomes custom. */
    fun observeRows(): Observable<List<ListItem>> = Observable.combineLatest(rates, presetMarks, io.reactivex.functions.BiFunction { r: List<FiscalRate>, _: Unit -> createItems(r) })

    override fun removeRate(tagRateUuid: String, rateUuid: String) = rates.onNext(rates.value.orEmpty().filter { it.uuid != rateUuid })

    /** The conversion amounts of the by-distance rate rows, in the form their edit reads back (a dot, no grouping). */
    val currencyFormatter: NumberFormat = DecimalFormat("0.####", DecimalFormatSymbols(Locale.ROOT))

    /** The store the by-distance rate rows follow: its changes are the definition's rates as they change. */
    fun syncStore(): RatesStore = RatesStore(rates.toFlowable(BackpressureStrategy.LATEST))

    class RatesStore(val changes: Flowable<List<FiscalRate>>)
}
