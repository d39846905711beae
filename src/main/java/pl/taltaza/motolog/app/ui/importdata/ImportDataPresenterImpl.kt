/*
 * Drives an import screen. A fixed list of import sources is built once, and an enabled flag is
 * combined from the busy relays and a current-vehicle check. Each fuel name gets its own type and
 * unit relays. An import starts by pairing a source name with the chosen file Uri, which is then
 * published for whoever listens. Imported bills and fills are tied to a vehicle before they are
 * saved.
 */
package pl.taltaza.motolog.app.ui.importdata

import android.content.Context
import android.net.Uri
import bills.BillRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import crashreporting.CrashReporter
import fills.FillRepository
import fuel.FuelQuantityUnit
import fuel.FuelType
import imports.ImportCountItem
import imports.ImportDataView
import imports.ImportSource
import imports.ImportSourceFooter
import imports.ImportSourceItem
import imports.ImportSourceTitle
import imports.ImportWarningMessage
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import optional.Absent
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.bl.CurrentVehicleHolder
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import processing.ImportProcessorProvider
import progress.ImportProgressView
import stats.ImportStats
import vehicles.VehicleDao

class ImportDataPresenterImpl @Inject constructor(
    private val context: Context,
    private val currentVehicleHolder: CurrentVehicleHolder,
    private val vehicleDao: VehicleDao,
    private val fillRepository: FillRepository,
    private val billRepository: BillRepository,
    private val importProcessorProvider: ImportProcessorProvider,
    private val crashlytics: CrashReporter
) : MPresenterImpl(),
    ImportDataView {

    lateinit var progressView: ImportProgressView

    private val isSubmittingSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private val isProcessingSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /**
     * The unit relays start with Absent or an empty map, so state can emit at once. Their values
     * are ignored by the combiner, so a change only re-sends the flag.
     */
    private val distanceUnitSubject: BehaviorRelay<Any> = BehaviorRelay.createDefault(Absent)
    private val volumeUnitSubject: BehaviorRelay<Any> = BehaviorRelay.createDefault(Absent)
    private val currencyUnitSubject: BehaviorRelay<Map<String, Any>> = BehaviorRelay.createDefault(emptyMap())
    private val fuelUnitSubject: BehaviorRelay<Any> = BehaviorRelay.createDefault(Absent)

    /**
     * Relays keyed by fuel name. LinkedHashMap keeps the order in which names were first
     * requested.
     */
    private val fuelPriceSubjects = LinkedHashMap<String, BehaviorRelay<FuelType>>()
    private val fuelQuantityUnitSubjects = LinkedHashMap<String, BehaviorRelay<FuelQuantityUnit>>()
    private val fuelTypeSubjects = LinkedHashMap<String, BehaviorRelay<String>>()
    private val odometerSubjects = LinkedHashMap<String, BehaviorRelay<String>>()
    private val priceSubjects = LinkedHashMap<String, BehaviorRelay<String>>()
    private val quantitySubjects = LinkedHashMap<String, BehaviorRelay<String>>()

    // Source items first, then the warning and title, then the footer
    private val importSources =
        context.getString(R.string.import_source_warning).let {
            // Built once at construction, so the strings are read then. With three ImportSource
            // constants the list holds six entries, and it is emitted as one value to each
            // subscriber.
            listOf(ImportWarningMessage(it))
        }.plus(
            ImportSourceTitle(context.getString(R.string.import_source_select_import_source))
        ).let { header ->
            ImportSource.values()
                .map(::ImportSourceItem) + header
        }.plus(ImportSourceFooter())
            .let(Observable::just)

    /**
     * Holds the latest chosen file, so startImport can use a file picked earlier or wait for the
     * next one.
     */
    private val importFileSubject: BehaviorRelay<Uri> = BehaviorRelay.create()
    private val importStartSubject: PublishRelay<Any> = PublishRelay.create()
    private val importFinishSubject: PublishRelay<Any> = PublishRelay.create()
    /**
     * Replays the last error to late subscribers, unlike the publish relays, which reach only
     * current subscribers.
     */
    private val importErrorSubject: BehaviorRelay<Throwable> = BehaviorRelay.create()

    private val isLoadingSourcesSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /**
     * Emits a fresh warning for every true that is accepted, repeats included. Every false,
     * including the initial default, is filtered out.
     */
    private val importWarningSubject = isLoadingSourcesSubject
        .filter { it }
        .flatMap { Observable.just(context.getString(R.string.import_source_warning)) }
        .map(::ImportWarningMessage)

    /**
     * True only when neither submitting nor processing and the current-vehicle check on a non-null
     * id passes. For example, isSubmitting becoming true turns it false whatever the vehicle.
     */
    private val state = Observables.combineLatest(
        isSubmittingSubject,
        isProcessingSubject,
        distanceUnitSubject,
        volumeUnitSubject,
        currencyUnitSubject,
        fuelUnitSubject,
        currentVehicleHolder.currentVehicleMatches { it.id != null }.toObservable()
    ) { isSubmitting, isProcessing, _, _, _, _, vehicleMatches ->
        !isSubmitting && !isProcessing && vehicleMatches
    }

    private val resultSubject: PublishRelay<Any> = PublishRelay.create()

    private fun saveBills(vehicle: Vehicle, bills: List<Bill>) {
        // apply changes and returns the same Bill objects, so the caller's list also carries the
        // new vehicleId.
        billRepository.saveAll(bills.map { bill -> bill.apply { vehicleId = vehicle.id } }).subscribe()
    }

    private fun saveFills(vehicle: Vehicle, fills: List<Fill>) {
        fillRepository.saveAll(fills.map { fill -> fill.apply { vehicleId = vehicle.id } }).subscribe()
    }

    // Adds the count stored under the null key, or else the first count, when it is positive
    private fun addCount(list: ArrayList<Any>, titleRes: Int, counts: Map<String?, Int>, stats: ImportStats) {
        // Examples: {null=5, a=2} gives 5, {a=3, b=7} gives whichever value the map yields first,
        // and {a=0} or an empty map adds nothing.
        val count = if (counts.containsKey(null)) counts[null] else counts.values.firstOrNull()
        count?.takeIf { it > 0 }?.let { list.add(ImportCountItem(titleRes, it.toString())) }
    }

    fun fuelTypeSubject(fuelName: String): BehaviorRelay<FuelType> =
        fuelPriceSubjects.getOrPut(fuelName) { BehaviorRelay.createDefault(FuelType.PB) }

    fun fuelQuantityUnitSubject(fuelName: String): BehaviorRelay<FuelQuantityUnit> =
        fuelQuantityUnitSubjects.getOrPut(fuelName) {
            // The default unit comes from the first symbol of PB's fuel type group, and first()
            // throws if that group has no symbols.
            BehaviorRelay.createDefault(
                FuelQuantityUnit.fromSymbol(FuelType.PB.fuelTypeGroup.fuelQuantityUnitSymbols.first())
            )
        }

    fun startImport(source: String) {
        // firstElement takes one Uri, either the one already held or the next one chosen, and then
        // completes. So each call emits a single source-to-uri pair on the io scheduler.
        importFileSubject
            .observeOn(Schedulers.io())
            .firstElement()
            .subscribe { uri -> importStartSubject.accept(source to uri) }
    }

    override fun onResume() {
    }
}
