package app.zentavel

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.bill.BillRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import app.dal.fill.FillRepository as FillCollection
import app.data.ImportField as ColumnKey
import app.data.EntryGroup
import app.fuel.FuelCategories.FuelQuantityUnit
import app.fuel.FuelCategories.FuelType
import app.importer.ImportProcessorProvider
import app.importer.base.ImportMapper
import app.importer.base.ImportPreProcessor
import app.importer.base.PreProcessResult
import app.lifecycle.LifecycleObserverBase
import app.recycler.ListItem
import app.stats.VehiclePresenter
import app.trip3.BaseTripRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import optional.OptionalValue
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import java.io.File
import javax.inject.Inject

class ImportViewModel @Inject constructor(
        val context: Context,
        val currentVehicleHolder: VehiclePresenter,
        val vehicleDao: VehicleRepository,
        val fillRep: FillCollection,
        val billRep: BillRepository,
        val importProcessorProvider: ImportProcessorProvider,
        val crashlytics: CrashReporter
): LifecycleObserverBase(), ImportPresenter {
    var importForm: EntryGroup? = null
    val busy: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val finished: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    val fuelTypeStates: BehaviorSubject<OptionalValue> = BehaviorSubject.createDefault<OptionalValue>(OptionalValue.ABSENT)
    val fuelUnitStates: BehaviorSubject<OptionalValue> = BehaviorSubject.createDefault<OptionalValue>(OptionalValue.ABSENT)
    val vehiclesResult: BehaviorSubject<Map<ColumnKey, String>> = BehaviorSubject.createDefault(emptyMap())
    val fuelRequiredStates: BehaviorSubject<OptionalValue> = BehaviorSubject.createDefault<OptionalValue>(OptionalValue.ABSENT)

    val fuelTypeSubjects = LinkedHashMap<String, BehaviorSubject<FuelType>>()
    val fuelUnitSubjects = LinkedHashMap<String, BehaviorSubject<FuelQuantityUnit>>()
    val fuelRequiredSubjects = LinkedHashMap<String, BehaviorSubject<Boolean>>()

    val fieldValues = LinkedHashMap<String, Int>()

    val fuelSubjects = LinkedHashMap<ColumnKey, Int>()
    // the fields' own values (ImportFieldWatcher) are the labels the mapping rows show (ImportStateCombiner)
    val customValues get() = fieldLabels
    val fieldLabels = LinkedHashMap<ColumnKey, String>()

    val items: Observable<List<ListItem>>

    init {
        val header = context.getString(2131952114)
        val title = context.getString(2131952113)
        // The final list order is the source items, then the header text, the title, and the
        // footer.
        val formatItems = listOf<ListItem>(ImportTextItem(header)) + ImportTitleItem(title)
        val sourceItems = ImportSource.values().map { ImportSourceItem(it) }
        items = Observable.just(sourceItems + formatItems + ImportFooterItem())
    }

    val importResult: BehaviorSubject<Any> = BehaviorSubject.create()

    val pickedFiles: PublishSubject<Any> = PublishSubject.create()

    val messages: PublishSubject<Any> = PublishSubject.create()

    val fileName: BehaviorSubject<String> = BehaviorSubject.create()

    val isSaving: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * This waits for isSaving to turn true, then takes one value from importResult. importResult
     * has no default, so flatMap holds until something is published there. Each true on isSaving
     * yields at most one result.
     */
    val saveResults: Observable<Boolean> = isSaving
            .filter { saving -> saving }
            .flatMap { importResult.take(1) }
            .map { true }

    val combinedState: Observable<List<ListItem>>

    init {
        // vehicles of the current holder, as a list for the summary screen
        val vehicles: Observable<List<Vehicle>> = currentVehicleHolder.refreshSubject
                .distinctUntilChanged()
                .map { it.toList() }
                .toObservable()

        // combineLatest emits nothing until every source has emitted once. All the subjects start
        // with a default, so the vehicle list from the current holder is what gates the first
        // state.
        combinedState = Observable.combineLatest(busy,
                finished,
                fuelTypeStates,
                fuelUnitStates,
                vehiclesResult,
                fuelRequiredStates,
                vehicles,
                ImportStateCombiner(this))
    }

    val events: PublishSubject<Any> = PublishSubject.create()

    /**
     * The mapping is confirmed: the file is read with it and the targets follow. Confirmed on the answers to the fuel
     * and yes/no questions (ImportMappingConfirmItem), the answers go into the read result (ImportStateCombiner).
     */
    override fun onConfirmClick() {
        if (finished.value != true) {
            ImportStateCombiner(this).apply(fileName.value!!, fuelTypeStates.value!!)
            return
        }
        val mapper = ImportMapper(importForm, LinkedHashMap<Any, Int>(fuelSubjects), LinkedHashMap<Any, String>(customValues))
        finished.onNext(false)
        fuelTypeStates.onNext(OptionalValue(importProcessorProvider.selectProcessor(importResult.value as ImportSource).readStats(fileName.value!!, mapper)))
    }

    fun fuelTypeSubject(fuelName: String): BehaviorSubject<FuelType> {
        // getOrPut creates one subject per fuel name on first access, starting at PB. Later calls
        // return that same subject, so a choice made earlier is kept. The LinkedHashMap keeps
        // first-access order.
        return fuelTypeSubjects.getOrPut(fuelName, { BehaviorSubject.createDefault(FuelType.PB) })
    }

    fun fuelUnitSubject(fuelName: String): BehaviorSubject<FuelQuantityUnit> {
        return fuelUnitSubjects.getOrPut(fuelName, {
            // The default unit is the first symbol of PB's fuel type group. first() throws if that
            // symbol list is empty.
            BehaviorSubject.createDefault(FuelQuantityUnit.fromSymbol(FuelType.PB.fuelTypeGroup.fuelQuantityUnitSymbols.first()))
        })
    }

    // The names the question rows and their mapper use for the same state.
    fun fuelTypeOf(fuelName: String) = fuelTypeSubject(fuelName)
    fun quantityUnitOf(fuelName: String) = fuelUnitSubject(fuelName)
    val confirmationStatuses get() = fuelRequiredSubjects
    val loadingSubject get() = busy
    fun processImportData(filePath: String) = importFile(filePath)

    override fun onResume() {}

    fun importFile(filePath: String) {
        // fileName receives filePath only after importResult has produced its first value. If
        // importResult never emits, fileName stays unset. The subscription is made on the io
        // scheduler.
        importResult.subscribeOn(Schedulers.io())
                .firstElement()
                .subscribe { fileName.onNext(filePath) }
    }

    // The screen's names for the wizard's streams (ImportDataActivity, ImportDataFragment, ImportDataSubFragment).
    val importItems: Observable<List<ListItem>> get() = items
    val importTargetItems: Observable<List<ListItem>> get() = combinedState
    val isLoading: BehaviorSubject<Boolean> get() = busy
    // Live only: the graph shares the view model beyond one screen, so a later visit must not see an old finish.
    val isFinished: PublishSubject<Boolean> = PublishSubject.create()
    /** A confirmed source (ImportDataHandler) asks for its file: the document picker. */
    val selectFileIntentObservable: Observable<Intent> = messages.map {
        Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("text/*")
    }
    val loadFileError: Observable<Throwable> = fuelRequiredStates.filter { it.isPresent() }.map { it.value as Throwable }
    /** The picked file was read: the screen shows where to save its data (once: answered questions publish it again). */
    val whereToSaveInputFileData: Observable<PreProcessResult> =
            fuelTypeStates.filter { it.isPresent() }.map { it.value as PreProcessResult }.distinctUntilChanged()
    /** The confirmed source. */
    val fileImport: Single<Any> get() = importResult.firstOrError()

    /** Copies the picked document to a local file and has the source's importer read it. */
    fun selectFile(uri: Uri) {
        try {
            val file = File(context.cacheDir, "import.csv")
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            fileName.onNext(file.path)
            val processor = importProcessorProvider.selectProcessor(importResult.value as ImportSource)
            // A file whose columns the user maps (manual) first shows the mapping form.
            (processor as? ImportPreProcessor)?.preProcess(file.path)?.takeIf { it.isRecordMappingRequired }?.let {
                @Suppress("UNCHECKED_CAST") fieldValues.putAll(it.columnNamesToIndices as Map<String, Int>); finished.onNext(true) }
            fuelTypeStates.onNext(OptionalValue(processor.readStats(file.path, ImportMapper())))
        } catch (e: Exception) {
            fuelRequiredStates.onNext(OptionalValue(e))
        }
        busy.onNext(false)
    }

    /** Imports the read file into [vehicle] and stores its fills and bills. */
    fun importData(vehicle: Vehicle): Completable = Completable.fromAction {
        val state = fuelTypeStates.value!!.value as PreProcessResult
        val result = importProcessorProvider.selectProcessor(importResult.value as ImportSource)
                .importFile(fileName.value!!, state.importMapper, vehicle)
        saveFills(this, vehicle, result.fills.filterIsInstance<Fill>())
        saveBills(this, vehicle, result.bills.filterIsInstance<Bill>())
        isFinished.onNext(true)
    }.doOnError { fuelRequiredStates.onNext(OptionalValue(it)) }.onErrorComplete()

    companion object {
        // Waits for the save, so a failure fails the import (importData) and its finish follows the stored data.
        @JvmStatic
        fun saveBills(d: ImportViewModel, vehicle: Vehicle, bills: List<Bill>) {
            @Suppress("UNCHECKED_CAST")
            (d.billRep as BaseTripRepository<Bill>).saveAll(bills.map { it.apply { vehicleId = vehicle.id } }).blockingAwait()
        }

        @JvmStatic
        fun saveFills(d: ImportViewModel, vehicle: Vehicle, fills: List<Fill>) {
            @Suppress("UNCHECKED_CAST")
            (d.fillRep as BaseTripRepository<Fill>).saveAll(fills.map { it.apply { vehicleId = vehicle.id } }).blockingAwait()
        }

        @JvmStatic
        fun addSummaryItem(summaryItems: ArrayList<ListItem>, title: Int, dictionary: Map<FuelType?, Int>, h: PreProcessResult) {
            // a count stored under the null key takes precedence over the per-key counts
            val count = if (dictionary.containsKey(null)) {
                dictionary[null]
            } else {
                // With no null key, only the first value in the map's iteration order is used. For
                // example, {PB: 3, ON: 5} gives 3.
                dictionary.values.firstOrNull()
            }
            // A missing or zero count adds no summary row.
            if (count != null && count > 0) {
                summaryItems.add(ImportTextItem(count.toString()))
            }
        }
    }

}
