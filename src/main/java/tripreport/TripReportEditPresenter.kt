/*
 * Holds the editing state of a trip report definition as Rx subjects that the form's rows read and
 * write. setModel loads a definition, or a new empty one, into the subjects. View holders and
 * callbacks change the subjects while the user edits. refresh copies the current values back into
 * the definition and saves it through the repository. The formatting helpers are exposed for the
 * rate and summary functions.
 */
package tripreport

import android.content.Context

import app.di.factory.TripReportRepository
import app.fuel.UnitFormatter
import app.recycler.ListItem
import app.report.ReportColumn
import app.report.VehicleField

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.report.TripReportColumn as Column
import pl.taltaza.motolog.common.model.report.TripReportDef

import javax.inject.Inject

class TripReportEditPresenter @Inject constructor(
    tripReportDefDao: TripReportRepository,
    currencyFormatProvider: CurrencyFormatCache,
    decimalFormatProvider: NumberFormatCache,
    utils: UnitFormatter,
    context: Context
) : BasePresenter(), IndexedProvider {

    val currencyFormatProvider: CurrencyFormatCache
    val reportDao: TripReportRepository
    val decimalFormatProvider: NumberFormatCache
    val context: Context
    val utils: UnitFormatter

    /**
     * Every subject starts with an empty default, so subscribers get a value at once, even before
     * setModel runs.
     */
    val headerText = BehaviorSubject.createDefault("")
    val headerItems = BehaviorSubject.createDefault<Set<VehicleField>>(LinkedHashSet())
    val title = BehaviorSubject.createDefault("")
    val totalText = BehaviorSubject.createDefault("")
    val columns = BehaviorSubject.createDefault<List<Column>>(mutableListOf())
    val refreshTrigger = BehaviorSubject.createDefault(Any())
    /**
     * Keyed by a checkbox's VehicleField name, this map holds the box's last checked state.
     */
    val checkedItems = BehaviorSubject.createDefault(mutableMapOf<String, Boolean>())
    val eventSubject = PublishSubject.create<Any>()
    val actionSubject = PublishSubject.create<Any>()
    /**
     * Stays null until setModel runs, and refresh does nothing while it is null.
     */
    var report: TripReportDef? = null

    init {
        this.reportDao = tripReportDefDao
        this.currencyFormatProvider = currencyFormatProvider
        this.decimalFormatProvider = decimalFormatProvider
        this.utils = utils
        this.context = context
    }

    /**
     * itemId must be a VehicleField name, because VehicleField.valueOf throws
     * IllegalArgumentException otherwise.
     */
    fun setItemChecked(itemId: String, isChecked: Boolean) {
        // The map is changed in place, and the same instance is emitted again.
        checkedItems.value?.apply {
            put(itemId, isChecked)
            checkedItems.onNext(this)
        }
        // a box of the header's vehicle details: its field joins or leaves the headerItems that refresh saves
        VehicleField.valueOf(itemId).let { field -> headerItems.onNext(if (isChecked) headerItems.value.orEmpty() + field else headerItems.value.orEmpty() - field) }
    }

    override fun refresh() {
        report?.apply {
            headerText = this@TripReportEditPresenter.headerText.value ?: ""
            // The header fields are saved sorted with VehicleFieldComparator, so the stored order
            // does not depend on the order in which the boxes were ticked.
            headerItems =
                this@TripReportEditPresenter.headerItems.value.orEmpty().toList()
                    .sortedWith(VehicleFieldComparator())
            title = this@TripReportEditPresenter.title.value ?: ""
            totalText = this@TripReportEditPresenter.totalText.value ?: ""
            columns = this@TripReportEditPresenter.columns.value.orEmpty()
            reportDao.saveTask(this)
        }
    }

    /**
     * A null id starts a new TripReportDef. A non-null id must be a TripReportDef, or the cast
     * throws. The loaded values are then emitted to the bound rows.
     */
    override fun setModel(id: ModelWithId?) {
        val report: TripReportDef
        if (id == null) {
            report = TripReportDef()
        } else {
            report = id as TripReportDef
        }

        this.report = report
        headerText.onNext(report.headerText)
        headerItems.onNext(report.headerItems.toSet())
        title.onNext(report.title)
        totalText.onNext(report.totalText)
        columns.onNext(report.columns.toMutableList())
    }

    // the form's rows (the lost item factory's createItems): the title, the header text, the header's vehicle details,
    // one per column of the definition (an ARBITRARY one with its caption and value fields), the total
    fun createItems(columns: List<Column>): List<ListItem> = listOf(TextFieldOneItem(), ReportSpacerItem(), EmptyItem()) +
        columns.map { if (it.type == ReportColumn.ARBITRARY) TripReportColumnItem(it) else ReportColumnItem(it) } + TextFieldTwoItem()

}
