/*
 * Backs the fuel fill-up edit form with one reactive state holder, in which each form field is a
 * BehaviorSubject that the rows both read and write. The latest value of each subject is what the
 * screen shows and what gets saved. showFill loads a fill, or a new one for the vehicle, into
 * those subjects, deriving the previous odometer, default fuel types and the gas station
 * selection. saveFill reads the subjects back, resolves each fuel entry through buildFuelEntry and
 * saves the fill through the fill repository. setModel starts the load once, save starts the write
 * on the io scheduler, and onResume wires the location, station list and total cost streams, most
 * of which end at the next pause through autoDisposeScope. The TorraTroPickerPresenter and
 * AttachmentActions members come by delegation from the injected instances.
 */
package pl.taltaza.motolog.app.ui.fill.edit

import com.jakewharton.rxrelay2.PublishRelay
import pl.taltaza.motolog.app.ui.common.ExitAwarePresenter
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.callbacks2.AttachmentActions
import com.google.android.gms.maps.model.LatLng
import app.fuel.FuelCategories.FuelType
import app.fuel.PreferenceStore as RxPref
import app.fuel2.FillEditFlags as FullFillFlags
import app.changelog.getMileageUnitLabel
import app.ui.gasstation.GasStationItem
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import locationprops.TorraTroPropRep
import app.ui.TagSubjectStore
import torratro.TorraTroPickerPresenter
import torratro.StaticTorraTroDao
import pl.taltaza.android.arch.dagger.ModelEditPresenter
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache as CurrencyFormatProvider
import pl.taltaza.motolog.app.ui.common.NumberFormatCache as DecimalFormatProvider
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.tracking.SingleLocationSource as SingleLocationProvider
import app.tracking.LocationRequester as SingleLocationProviderImpl
import app.dal.fill.FillRepository as FillRep
import settings.MileageModeSettings
import vehiclelocation.VehicleMotoLocationRep

/**
 * Dependencies are kept as public fields because the companion functions take the presenter as a
 * parameter and reach them through it, for example fillRep in saveFill and decimalFormatProvider
 * in the formatters.
 */
class FillEditPresenter @Inject constructor (
    @JvmField val fillRep: FillRep,
    @JvmField val context: Context,
    sharedPreferences: SharedPreferences,
    @JvmField val rxSharedPreferences: RxSharedPreferences,

    @JvmField val rxPref: RxPref,
    @JvmField val currencyFormatProvider: CurrencyFormatProvider,
    @JvmField val singleLocationProvider: SingleLocationProvider,
    @JvmField val staticTorraTroDao: StaticTorraTroDao,
    @JvmField val torraTroPropRep: TorraTroPropRep,
    @JvmField val vehicleTorraTroRep: VehicleMotoLocationRep,

    @JvmField val attachmentItemPresenter: AttachmentActions,
    @JvmField val modelEditDateItemPresenter: TagSubjectStore,
    @JvmField val torraTroPickerPresenter: TorraTroPickerPresenter,
    @JvmField val decimalFormatProvider: DecimalFormatProvider
): BasePresenter(), ModelEditPresenter, TorraTroPickerPresenter by torraTroPickerPresenter, LifecycleObserver, ExitAwarePresenter,
    AttachmentActions by attachmentItemPresenter {

    /**
     * Set when setModel starts a load, and cleared again if that load is disposed before a vehicle
     * arrives. A repeated setModel therefore starts showFill only when no load is under way.
     */
    @JvmField
    var initialized = false

    /**
     * Emits on each ON_PAUSE. autoDisposeScope turns its next emission into the end of every
     * subscription made with that scope.
     */
    @JvmField
    val pauseSubject = PublishSubject.create<Any>()
    @JvmField
    val titleSubject = BehaviorSubject.create<String>()
    @JvmField
    val saveEnabledSubject = BehaviorSubject.create<Boolean>()
    @JvmField
    val progressSubject = BehaviorSubject.create<Boolean>()
    @JvmField
    val errorSubject = BehaviorSubject.create<Throwable>()
    @JvmField
    val messageSubject = BehaviorSubject.create<String>()
    @JvmField
    val fillLoadedSubject = BehaviorSubject.create<Any>()
    /**
     * The fill being edited. showFill pushes it first, and save hands its current value to
     * saveFill, which writes the form's values back into that same object.
     */
    @JvmField
    val fillSubject = BehaviorSubject.create<Fill>()
    /**
     * Holds an empty id until showFill or the resume chain pushes the vehicle's id.
     */
    @JvmField
    val vehicleIdSubject = BehaviorSubject.createDefault("")
    /**
     * Follows fillSubject, so it gives the id of whichever fill is shown. saveFill reads only its
     * first value, after the save completes.
     */
    @JvmField
    val fillIdObservable = fillSubject.map { fill -> fill.id }
    @JvmField
    val noteSubject = BehaviorSubject.create<String>()
    /** The note row's (InputViewHolder's) name for the note. */
    val commentSubject: BehaviorSubject<String> get() = noteSubject
    /**
     * Starts at 0, the value odometerVisibility gives when the odometer is preferred. The trip
     * meter subject below starts at 8, the other value.
     */
    @JvmField
    val odometerVisibilitySubject = BehaviorSubject.createDefault(0)
    @JvmField
    val tripMeterVisibilitySubject = BehaviorSubject.createDefault(8)
    @JvmField
    val mileageTextSubject = BehaviorSubject.createDefault("")
    @JvmField
    val mileageGravitySubject = BehaviorSubject.createDefault(android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL)
    /**
     * The odometer as typed. saveFill rounds it to two decimals and stores 0 when it has no value.
     */
    @JvmField
    val mileageSubject = BehaviorSubject.create<Double>()
    @JvmField
    val mileageUnitSubject = BehaviorSubject.create<String>()
    /** The odometer of the vehicle's fill before this one (0 with none): the trip type row splits the distance since. */
    @JvmField
    val previousMileageSubject = BehaviorSubject.createDefault(0.0)
    /**
     * Fed from the short mileage mode preference by the subscription that showFill keeps in
     * shortMileageModeDisposable.
     */
    @JvmField
    val shortMileageModeSubject = BehaviorSubject.create<String>()
    /**
     * How many fuel entries are in use, from 1 to 3. saveFill builds that many entries, and
     * onResume sums that many totals.
     */
    @JvmField
    val fuelEntryCountSubject = BehaviorSubject.createDefault(1)

    @JvmField
    val fuelEntry1FlagsSubject = BehaviorSubject.create<FullFillFlags>()
    @JvmField
    val fuelEntry1TypeSubject = BehaviorSubject.create<String>()
    /**
     * Unlike entries 2 and 3, entry 1's quantity and price have no starting value until showFill
     * sets them. buildFuelEntry reads a missing value as 0.
     */
    @JvmField
    val fuelEntry1QuantitySubject = BehaviorSubject.create<Double>()
    @JvmField
    val fuelEntry1UnitSubject = BehaviorSubject.create<String>()
    @JvmField
    val fuelEntry1PriceSubject = BehaviorSubject.create<Double>()
    /**
     * Every entry's total starts at 0.0, so the total cost combineLatest in onResume can emit
     * before any entry has a real total.
     */
    @JvmField
    val fuelEntry1TotalCostSubject = BehaviorSubject.createDefault(0.0)

    @JvmField
    val fuelEntry2FlagsSubject = BehaviorSubject.create<FullFillFlags>()
    @JvmField
    val fuelEntry2TypeSubject = BehaviorSubject.create<String>()
    /**
     * Entries 2 and 3 start their quantity and price at 0.0, which buildFuelEntry treats the same
     * as a missing value.
     */
    @JvmField
    val fuelEntry2QuantitySubject = BehaviorSubject.createDefault(0.0)
    @JvmField
    val fuelEntry2UnitSubject = BehaviorSubject.create<String>()
    @JvmField
    val fuelEntry2PriceSubject = BehaviorSubject.createDefault(0.0)
    @JvmField
    val fuelEntry2TotalCostSubject = BehaviorSubject.createDefault(0.0)

    @JvmField
    val fuelEntry3FlagsSubject = BehaviorSubject.create<FullFillFlags>()
    @JvmField
    val fuelEntry3TypeSubject = BehaviorSubject.create<String>()
    @JvmField
    val fuelEntry3QuantitySubject = BehaviorSubject.createDefault(0.0)
    @JvmField
    val fuelEntry3UnitSubject = BehaviorSubject.create<String>()
    @JvmField
    val fuelEntry3PriceSubject = BehaviorSubject.createDefault(0.0)
    @JvmField
    val fuelEntry3TotalCostSubject = BehaviorSubject.createDefault(0.0)

    @JvmField
    val currencySymbolSubject = BehaviorSubject.create<String>()
    /**
     * Defaults to 1.0, so totals stay unconverted until the fill's own rate arrives. onResume
     * multiplies the summed entries by this rate, and saveFill falls back to 1.0 as well.
     */
    @JvmField
    val currencyRateSubject = BehaviorSubject.createDefault(1.0)
    @JvmField
    val currencyNameSubject = BehaviorSubject.create<String>()
    /**
     * showFill pushes it once per load. setFuelType and setPbTrip re-emit its current value so
     * that the trip rows recompute, and saveFill falls back to 50 when it has no value.
     */
    @JvmField
    val tripTypeSubject = BehaviorSubject.create<Long>()
    @JvmField
    val pbTripSubject = BehaviorSubject.create<Double>()
    /**
     * saveFill stores pbTrip only while this is true. setPbTrip turns it on for any positive
     * value, and showFill turns it off for a fill without a positive pbTrip.
     */
    @JvmField
    val pbTripEnabledSubject = BehaviorSubject.create<Boolean>()
    private val consumptionSubject = BehaviorSubject.create<Double>()
    /**
     * onResume writes the sum of the used entries' totals times currencyRateSubject here.
     */
    @JvmField
    val totalCostSubject = BehaviorSubject.create<Double>()
    @JvmField
    val averagePriceSubject = BehaviorSubject.create<Double>()
    /**
     * Emits the saved fill once the repository's save completes, before the fill's id goes to
     * saveSubject.
     */
    @JvmField
    val savedSubject = PublishSubject.create<Fill>()
    @JvmField
    val closeSubject = PublishSubject.create<String>()
    /** Closes the gas station list (GasStationFragment) on the activity. */
    @JvmField
    val stationSubject = PublishSubject.create<Any>()
    /** Closes the gas station map (GasStationMapFragment) on the activity. */
    @JvmField
    val locationSubject = PublishSubject.create<Any>()
    /**
     * Built once, for the default locale.
     */
    @JvmField
    val decimalFormatSymbols = DecimalFormatSymbols()

    /**
     * Holds the preference subscription, so that a later showFill (for example from resetForm)
     * replaces that subscription instead of adding a second one that feeds the same subject.
     */
    private var shortMileageModeDisposable: Disposable? = null

    companion object {
        /**
         * The placeholder selected when a fill has no station. saveFill never stores it, or the
         * no-station-nearby placeholder, as the fill's station.
         */
        @JvmField
        val EMPTY_GAS_STATION_ITEM = GasStationItem("", TorraTro(), null)
        @JvmField
        val NO_GAS_STATION_NEARBY_ITEM = GasStationItem("", TorraTro("NO_GAS_STATION_NEARBY_GAS_STATION_ITEM"), null)
        /**
         * saveFill checks the selection against this array with `in`, which compares items with
         * equals.
         */
        @JvmField
        val SPECIAL_GAS_STATION_ITEMS = arrayOf(EMPTY_GAS_STATION_ITEM, NO_GAS_STATION_NEARBY_ITEM)

        /** The placeholders under the names the fill form's rows (FillFormatter) use. */
        @JvmField
        val STATION_PLACEHOLDERS = SPECIAL_GAS_STATION_ITEMS
        @JvmField
        val NO_STATION_NEARBY = NO_GAS_STATION_NEARBY_ITEM

        /** An amount in the currency [currencyCode], with that currency's fraction digits (two when unknown). */
        @JvmStatic
        fun formatQuantity(presenter: FillEditPresenter, amount: Double, currencyCode: String): String {
            // Currency.getInstance throws for a code it does not know, which the catch turns into
            // 2 digits. The coercion turns the -1 it gives where fraction digits do not apply into
            // 0. For example, EUR gives 2 digits and JPY gives 0.
            val digits = try {
                java.util.Currency.getInstance(currencyCode).defaultFractionDigits.coerceAtLeast(0)
            } catch (e: Exception) {
                2
            }
            return presenter.decimalFormatProvider.decimalFormat(digits).format(amount)
        }

        @JvmStatic
        fun priceHint(presenter: FillEditPresenter, unit: String): String {
            val ctx = presenter.context
            // Joins the price hint and the unit's short label with a slash. Both gallon kinds
            // share one label, and an unknown unit gives an empty hint.
            return when (unit) {
                "litres" -> "${ctx.getString(R.string.fill_up_edit_hint_price)}/${ctx.getString(R.string.volume_unit_short_litre)}"
                "uk_gal" -> "${ctx.getString(R.string.fill_up_edit_hint_price)}/${ctx.getString(R.string.volume_unit_short_gallon)}"
                "us_gal" -> "${ctx.getString(R.string.fill_up_edit_hint_price)}/${ctx.getString(R.string.volume_unit_short_gallon)}"
                "kg" -> "${ctx.getString(R.string.fill_up_edit_hint_price)}/${ctx.getString(R.string.volume_unit_short_kg)}"
                "m3" -> "${ctx.getString(R.string.fill_up_edit_hint_price)}/${ctx.getString(R.string.volume_unit_short_m3)}"
                "gge" -> "${ctx.getString(R.string.fill_up_edit_hint_price)}/${ctx.getString(R.string.volume_unit_short_gge)}"
                "kwh" -> "${ctx.getString(R.string.fill_up_edit_hint_price)}/${ctx.getString(R.string.volume_unit_short_kwh)}"
                else -> ""
            }
        }

        /**
         * A price typed into an entry: the total becomes quantity times price when that is positive, as
         * [setFuelEntry1Price] does.
         */
        @JvmStatic
        fun onPriceChanged(
            price: Double,
            mode: app.fuel2.CostDisplayMode,
            priceSubject: BehaviorSubject<Double>,
            totalCostSubject: BehaviorSubject<Double>,
            quantitySubject: BehaviorSubject<Double>
        ) {
            // The product of quantity and price wins when it is positive. Otherwise the subject's
            // current total is re-emitted, and nothing is emitted when both are zero or missing.
            // With quantity 40.0 and price 6.5 the total becomes 260.0; with quantity 0.0 and a
            // current total of 100.0, the total stays 100.0.
            priceSubject.onNext(price)
            (((quantitySubject.value ?: 0.0) * price).takeIf { it > 0.0 } ?: (totalCostSubject.value ?: 0.0))
                .takeIf { it > 0.0 }
                ?.let { totalCostSubject.onNext(it) }
        }

        @JvmStatic
        fun formatFourDecimals(value: Double, presenter: FillEditPresenter): String {
            // A zero or negative value formats as an empty string, so an unset field shows nothing
            // rather than 0.
            return when {
                value <= 0 -> ""
                else -> presenter.decimalFormatProvider.decimalFormat(4).format(value)
            }
        }

        @JvmStatic
        fun formatTwoDecimals(value: Double, presenter: FillEditPresenter): String {
            // Same rule as formatFourDecimals, with two fraction digits.
            return when {
                value <= 0 -> ""
                else -> presenter.decimalFormatProvider.decimalFormat(2).format(value)
            }
        }

        @JvmStatic
        fun formatCurrency(presenter: FillEditPresenter, value: Double, currencySymbol: String): String {
            // Non-positive values again give an empty string. Positive values use the format
            // cached for this currency symbol.
            return when {
                value <= 0 -> ""
                else -> presenter.currencyFormatProvider.currencyFormatFor(currencySymbol).format(value)
            }
        }

        /**
         * Copies the form's subjects into fill, falling back field by field to a default, or for
         * the currency symbol to the fill's own value. It then saves the fill and reports the
         * outcome through savedSubject and saveSubject, or through errorSubject.
         */
        @JvmStatic
        fun saveFill(presenter: FillEditPresenter, fill: Fill) {
            // mileage is rounded to two decimal places
            fill.mileage = presenter.mileageSubject.value?.let { mileage ->
                var factor = 1.0
                for (i in 0 until 2) {
                    factor *= 10
                }
                // The loop makes factor 100, so 12345.678 becomes rint(1234567.8) / 100 =
                // 12345.68. rint rounds an exact half to the even neighbour.
                Math.rint(mileage * factor) / factor
            } ?: 0.0
            fill.currencyRate = presenter.currencyRateSubject.value ?: 1.0
            fill.currencyIsoSymbol = presenter.currencySymbolSubject.value ?: fill.currencyIsoSymbol
            // The date row's value is read as a Long. With no value, the fill is dated at the
            // moment of saving.
            fill.date = presenter.modelEditDateItemPresenter.subjectFor("").value as Long? ?: System.currentTimeMillis()
            fill.tripType = presenter.tripTypeSubject.value ?: 50L
            // A disabled trip row saves 0, even if a value was typed earlier.
            fill.pbTrip = if (presenter.pbTripEnabledSubject.value == true) presenter.pbTripSubject.value ?: 0.0 else 0.0
            fill.note = presenter.noteSubject.value ?: ""

            // PB's symbol is the fallback for any entry whose type subject is empty.
            val fuelType = FuelType.PB.fuelTypeSymbol

            val fuelEntries = ArrayList<FuelEntry>()

            fuelEntries.add(presenter.buildFuelEntry(fuelType,
                presenter.fuelEntry1QuantitySubject,
                presenter.fuelEntry1PriceSubject,
                presenter.fuelEntry1TotalCostSubject,
                presenter.fuelEntry1TypeSubject,
                presenter.fuelEntry1UnitSubject,
                presenter.fuelEntry1FlagsSubject
            ))

            // Entry 1 is always saved. Entries 2 and 3 are saved only when the count reaches 2 or
            // 3, so values left in a removed entry's subjects are ignored.
            val numberOfUsedFuelEntriesListViews = presenter.fuelEntryCountSubject.value ?: 1
            if (numberOfUsedFuelEntriesListViews > 1) {
                fuelEntries.add(presenter.buildFuelEntry(fuelType,
                    presenter.fuelEntry2QuantitySubject,
                    presenter.fuelEntry2PriceSubject,
                    presenter.fuelEntry2TotalCostSubject,
                    presenter.fuelEntry2TypeSubject,
                    presenter.fuelEntry2UnitSubject,
                    presenter.fuelEntry2FlagsSubject
                ))
            }
            if (numberOfUsedFuelEntriesListViews > 2) {
                fuelEntries.add(presenter.buildFuelEntry(fuelType,
                    presenter.fuelEntry3QuantitySubject,
                    presenter.fuelEntry3PriceSubject,
                    presenter.fuelEntry3TotalCostSubject,
                    presenter.fuelEntry3TypeSubject,
                    presenter.fuelEntry3UnitSubject,
                    presenter.fuelEntry3FlagsSubject
                ))
            }
            fill.fuelEntries = fuelEntries
            // A placeholder selection leaves fill.gasStation as it was. No selection at all fails
            // the `in` check and clears the station to null, and any other item stores its
            // station.
            if (!presenter.selectedGasStationSubject().value.let { it in SPECIAL_GAS_STATION_ITEMS }) {
                fill.gasStation = presenter.selectedGasStationSubject().value?.torraTro
            }
            // On completion, savedSubject gets the fill first, and saveSubject then gets the id
            // that fillIdObservable holds. A failed save goes to errorSubject.
            presenter.fillRep.save(fill)
                .doOnComplete {
                    presenter.savedSubject.onNext(fill)
                    presenter.fillIdObservable.firstElement()
                        .subscribe { fillId -> presenter.saveSubject.onNext(fillId) }
                }
                .subscribe({}, { e -> presenter.errorSubject.onNext(e) })
        }

        /**
         * Loads fill, or a new fill for vehicle when argFill is null, into the form's subjects. It
         * also runs from resetForm, so each step overwrites a subject rather than relying on its
         * start value.
         */
        @JvmStatic
        fun showFill(presenter: FillEditPresenter, vehicle: Vehicle, argFill: Fill?) {
            val fill = argFill ?: Fill.createForVehicle(vehicle)

            // fillSubject goes first, so fillIdObservable and save see this fill before any row
            // reacts to the other subjects.
            presenter.fillSubject.onNext(fill)
            presenter.vehicleIdSubject.onNext(vehicle.id)
            presenter.modelEditDateItemPresenter.subjectFor("").onNext(fill.date)
            presenter.noteSubject.onNext(fill.note)
            presenter.setMileage(fill.mileage)
            // Takes the highest odometer among the vehicle's other fills dated before this one.
            // For example, earlier fills at 1000 and 1500 and a later one at 2000 give 1500; with
            // no earlier fill the result is 0.0.
            presenter.fillRep.observeTrips(vehicle.id, null).firstElement()
                .map { fills -> fills.filter { it.id != fill.id && it.date < fill.date }.maxOfOrNull { it.mileage } ?: 0.0 }
                .subscribe { presenter.previousMileageSubject.onNext(it) }
            presenter.mileageUnitSubject.onNext(getMileageUnitLabel(presenter.context, vehicle))
            presenter.currencySymbolSubject.onNext(fill.currencyIsoSymbol)
            presenter.currencyRateSubject.onNext(fill.currencyRate)
            presenter.tripTypeSubject.onNext(fill.tripType)

            // A fill without a positive pbTrip turns the row off and clears it. The following
            // setPbTrip then pushes the stored value and turns the row on only when that value is
            // positive.
            if (fill.pbTrip <= 0.0) {
                presenter.pbTripEnabledSubject.onNext(false)
                presenter.setPbTrip(0.0)
            }

            presenter.setPbTrip(fill.pbTrip)

            presenter.updateNote(vehicle.id, fill.id)

            when (fill.fuelEntries.size) {
                0 -> {
                    // A fill with no entries starts entry 1 at zero and takes entry 1's fuel type
                    // from the vehicle's last fill. It uses PB when that fill has no entries.
                    presenter.fuelEntry1QuantitySubject.onNext(0.0)
                    presenter.fuelEntry1PriceSubject.onNext(0.0)
                    presenter.fuelEntry1TotalCostSubject.onNext(0.0)
                    presenter.lastFuelTypesObservable().firstElement()
                        .map { fuelTypes -> fuelTypes.firstOrNull() ?: FuelType.PB.fuelTypeSymbol }
                        .subscribe { fuelType ->
                            presenter.setFuelType(fuelType, presenter.fuelEntry1TypeSubject, presenter.fuelEntry1UnitSubject)
                        }
                }

                else -> {
                    val fuelEntry = fill.fuelEntries[0]
                    // setFuelType runs before the unit is pushed. It may swap the unit for the
                    // group's preferred one, and the stored unit pushed next then wins.
                    presenter.setFuelType(fuelEntry.fuelType, presenter.fuelEntry1TypeSubject, presenter.fuelEntry1UnitSubject)

                    presenter.fuelEntry1QuantitySubject.onNext(fuelEntry.quantity)
                    presenter.fuelEntry1UnitSubject.onNext(fuelEntry.unit)
                    // The total is recomputed as quantity times price, and the stored total tc is
                    // used only when that product is not positive.
                    presenter.setFuelEntry1Price(fuelEntry.price, fuelEntry.tc)

                    // The stored full-tank and missed-fill flags are restored together.
                    presenter.fuelEntry1FlagsSubject.onNext(FullFillFlags(fuelEntry.full, fuelEntry.afterMissed))
                }
            }

            when {
                fill.fuelEntries.size > 1 -> {
                    val fuelEntry = fill.fuelEntries[1]
                    presenter.setFuelType(fuelEntry.fuelType, presenter.fuelEntry2TypeSubject, presenter.fuelEntry2UnitSubject)

                    presenter.fuelEntry2QuantitySubject.onNext(fuelEntry.quantity)
                    presenter.fuelEntry2UnitSubject.onNext(fuelEntry.unit)
                    presenter.setFuelEntry2Price(fuelEntry.price, fuelEntry.tc)

                    presenter.fuelEntry2FlagsSubject.onNext(FullFillFlags(fuelEntry.full, fuelEntry.afterMissed))
                }

                else -> {
                    // Without a stored second entry, entry 2's type defaults to the last fill's
                    // second fuel type, or else to entry 1's type. combineLatest waits for both
                    // sources, so entry 1's type as set above is available.
                    val combined = Observable.combineLatest(presenter.lastFuelTypesObservable(), presenter.fuelEntry1TypeSubject) { fuelTypes, firstFuelType ->
                        Pair(fuelTypes, firstFuelType)
                    }
                    combined.firstElement()
                        .map { (fuelTypes, firstFuelType) -> fuelTypes.getOrNull(1) ?: firstFuelType }
                        .subscribe { fuelType ->
                            presenter.setFuelType(fuelType, presenter.fuelEntry2TypeSubject, presenter.fuelEntry2UnitSubject)
                        }
                }
            }

            when {
                fill.fuelEntries.size > 2 -> {
                    val fuelEntry = fill.fuelEntries[2]
                    presenter.setFuelType(fuelEntry.fuelType, presenter.fuelEntry3TypeSubject, presenter.fuelEntry3UnitSubject)

                    presenter.fuelEntry3QuantitySubject.onNext(fuelEntry.quantity)
                    presenter.fuelEntry3UnitSubject.onNext(fuelEntry.unit)
                    presenter.setFuelEntry3Price(fuelEntry.price, fuelEntry.tc)

                    presenter.fuelEntry3FlagsSubject.onNext(FullFillFlags(fuelEntry.full, fuelEntry.afterMissed))
                }

                else -> {
                    // Entry 3 follows the same rule one step on: the last fill's third type, or
                    // else entry 2's type.
                    val combined = Observable.combineLatest(
                        presenter.lastFuelTypesObservable(),
                        presenter.fuelEntry1TypeSubject,
                        presenter.fuelEntry2TypeSubject
                    ) { fuelTypes, firstFuelType, secondFuelType ->
                        Triple(fuelTypes, firstFuelType, secondFuelType)
                    }
                    combined.firstElement()
                        .map { (fuelTypes, _, secondFuelType) -> fuelTypes.getOrNull(2) ?: secondFuelType }
                        .subscribe { fuelType ->
                            presenter.setFuelType(fuelType, presenter.fuelEntry3TypeSubject, presenter.fuelEntry3UnitSubject)
                        }
                }
            }

            // A new fill has no entries yet and shows its first one, so the menu's first "add fuel" shows the second.
            presenter.fuelEntryCountSubject.onNext(maxOf(1, fill.fuelEntries.size))
            // Ends the previous load's preference subscription before opening a new one.
            presenter.shortMileageModeDisposable?.dispose()
            presenter.shortMileageModeDisposable = presenter.rxSharedPreferences.getString(
                presenter.context.getString(R.string.prefFillUpShortMileageModeKey),
                MileageModeSettings.DEFAULT_MODE
            ).asObservable()
                .subscribe { mode -> presenter.shortMileageModeSubject.onNext(mode) }

            // A stored station is looked up among the vehicle's own items. If that lookup fails,
            // the station is wrapped in an item with an empty label, and the map is centred on the
            // station's coordinates.
            fill.gasStation?.let { gasStation ->
                presenter.currentVehicleHolder.vehicleIdStream.firstOrError()
                    .flatMap { vehicle: Vehicle -> presenter.vehicleTorraTroRep.findItem(vehicle.id, gasStation) }
                    .subscribe(
                        { item -> presenter.selectGasStation(item) },
                        { presenter.selectGasStation(GasStationItem("", gasStation, null)) }
                    )

                presenter.hasLocationPermission()
                presenter.isLocationEnabled()
                presenter.mapPositionSubject().onNext(LatLng(gasStation.lat, gasStation.lng))
            }
                    ?: run {
                        presenter.selectGasStation(EMPTY_GAS_STATION_ITEM)
                        // Kotlin's `and` evaluates both checks even when the first is false. The
                        // nearby search runs only when both checks are true.
                        if (presenter.hasLocationPermission() and presenter.isLocationEnabled()) {
                            presenter.findNearbyGasStations()
                        }
                    }

            // Pushed last, after all the synchronous steps. The onResume chain that follows the
            // vehicle's locations waits for this signal.
            presenter.fillLoadedSubject.onNext(Any())
        }
    }

    /**
     * Maps each currency symbol to its cached currency format.
     */
    fun currencyFormatObservable() = currencySymbolSubject.map { symbol -> currencyFormatProvider.currencyFormatFor(symbol) }

    /**
     * The hint follows entry 1's unit only.
     */
    fun priceHintObservable() = fuelEntry1UnitSubject.map { unit -> priceHint(this, unit) }

    /**
     * The 50 ms debounce collapses a vehicle, symbol and rate that change together into a single
     * triple.
     */
    fun currencyObservable() = Observable.combineLatest(
        currentVehicleHolder.vehicleIdStream.toObservable().map { vehicle: Vehicle -> vehicle.id },
        currencySymbolSubject,
        currencyRateSubject
    ) { vehicleId, currencySymbol, currencyRate ->
        Triple(vehicleId, currencySymbol, currencyRate)
    }.debounce(50L, TimeUnit.MILLISECONDS)

    /**
     * Changes an entry's fuel type and keeps its unit valid. Only when the fuel type group changes
     * is a unit outside the new group swapped for the group's preferred unit from rxPref. A
     * missing unit stays missing, and a first type (no previous value) counts as a group change.
     */
    fun setFuelType(fuelType: String, fuelTypeSubject: BehaviorSubject<String>, quantityUnitSubject: BehaviorSubject<String>) {
        val previousGroup = fuelTypeSubject.value?.let { FuelType.fromSymbol(it).fuelTypeGroup }
        val newGroup = FuelType.fromSymbol(fuelType).fuelTypeGroup
        fuelTypeSubject.onNext(fuelType)
        if (previousGroup != newGroup) {
            val unit = quantityUnitSubject.value
            // a unit that does not fit the new fuel type group is replaced by the group's preferred unit
            if (unit != null && !newGroup.fuelQuantityUnitSymbols.contains(unit)) {
                quantityUnitSubject.onNext(rxPref.getFuelTypePref(newGroup).get())
            }
        }
        // Re-emits the current trip type so its observers recompute. If no trip type is set yet,
        // this waits for the first one and then repeats it.
        tripTypeSubject.firstElement().subscribe { tripType -> tripTypeSubject.onNext(tripType) }
    }

    /**
     * A zero or negative value leaves pbTripEnabledSubject as it is, so setPbTrip alone never
     * turns the row off.
     */
    fun setPbTrip(value: Double) {
        if (value > 0.0) {
            pbTripEnabledSubject.onNext(true)
        }
        pbTripSubject.onNext(value)
        tripTypeSubject.firstElement().subscribe { tripType -> tripTypeSubject.onNext(tripType) }
    }

    fun setMileage(value: Double) {
        mileageSubject.onNext(value)
    }

    /** The menu's "clear the form": shows a new fill of the current vehicle. */
    fun resetForm() {
        // Takes the current vehicle once, and showFill builds a fresh fill because it is given
        // null. The form's subjects are overwritten rather than recreated, so the rows stay
        // subscribed.
        currentVehicleHolder.vehicleIdStream.firstElement()
            .subscribe { vehicle -> showFill(this, vehicle, null) }
    }

    /**
     * Unlike the companion's onPriceChanged, the fallback here is the totalCost argument. Quantity
     * 0 with price 6.5 and totalCost 100.0 emits 100.0, while quantity 0 with totalCost 0 emits
     * nothing and leaves the previous total in place.
     */
    fun setFuelEntry1Price(price: Double, totalCost: Double) {
        fuelEntry1PriceSubject.onNext(price)
        (((fuelEntry1QuantitySubject.value ?: 0.0) * price).takeIf { it > 0.0 } ?: totalCost)
            .takeIf { it > 0.0 }
            ?.let { fuelEntry1TotalCostSubject.onNext(it) }
    }

    /**
     * Same rule as setFuelEntry1Price, for entry 2's subjects.
     */
    fun setFuelEntry2Price(price: Double, totalCost: Double) {
        fuelEntry2PriceSubject.onNext(price)
        (((fuelEntry2QuantitySubject.value ?: 0.0) * price).takeIf { it > 0.0 } ?: totalCost)
            .takeIf { it > 0.0 }
            ?.let { fuelEntry2TotalCostSubject.onNext(it) }
    }

    /**
     * Same rule again, for entry 3's subjects.
     */
    fun setFuelEntry3Price(price: Double, totalCost: Double) {
        fuelEntry3PriceSubject.onNext(price)
        (((fuelEntry3QuantitySubject.value ?: 0.0) * price).takeIf { it > 0.0 } ?: totalCost)
            .takeIf { it > 0.0 }
            ?.let { fuelEntry3TotalCostSubject.onNext(it) }
    }

    // The fuel entries row's names for entry N's subjects (FuelEntriesViewHolder, PriceFieldHandler, FuelSelectionHandler,
    // FuelTypeSelector): its fuel type, its quantity unit (totalCostSubjectN), quantity (amountSubjectN), price and total.
    val fuelTypeSubject1: BehaviorSubject<String> get() = fuelEntry1TypeSubject
    val fuelTypeSubject2: BehaviorSubject<String> get() = fuelEntry2TypeSubject
    val fuelTypeSubject3: BehaviorSubject<String> get() = fuelEntry3TypeSubject
    val totalCostSubject1: BehaviorSubject<String> get() = fuelEntry1UnitSubject
    val totalCostSubject2: BehaviorSubject<String> get() = fuelEntry2UnitSubject
    val totalCostSubject3: BehaviorSubject<String> get() = fuelEntry3UnitSubject
    val amountSubject1: BehaviorSubject<Double> get() = fuelEntry1QuantitySubject
    val amountSubject2: BehaviorSubject<Double> get() = fuelEntry2QuantitySubject
    val amountSubject3: BehaviorSubject<Double> get() = fuelEntry3QuantitySubject
    val priceSubject1: BehaviorSubject<Double> get() = fuelEntry1PriceSubject
    val priceSubject2: BehaviorSubject<Double> get() = fuelEntry2PriceSubject
    val priceSubject3: BehaviorSubject<Double> get() = fuelEntry3PriceSubject
    val priceTotalSubject1: BehaviorSubject<Double> get() = fuelEntry1TotalCostSubject
    val priceTotalSubject2: BehaviorSubject<Double> get() = fuelEntry2TotalCostSubject
    val priceTotalSubject3: BehaviorSubject<Double> get() = fuelEntry3TotalCostSubject

    /** The format the fuel entries' numbers are read in. */
    val numberFormat: java.text.NumberFormat get() = decimalFormatProvider.decimalFormat(4)

    fun onFuelTypeChanged(fuelType: String, fuelTypeSubject: BehaviorSubject<String>, quantityUnitSubject: BehaviorSubject<String>) =
        setFuelType(fuelType, fuelTypeSubject, quantityUnitSubject)

    /** A total typed into an entry. */
    fun onPriceTotalChanged(
        totalCost: String,
        mode: app.fuel2.CostDisplayMode,
        priceSubject: BehaviorSubject<Double>,
        totalCostSubject: BehaviorSubject<Double>,
        quantitySubject: BehaviorSubject<Double>
    ) {
        // Parses the typed text with the four-digit format and pushes the result as the total.
        // Price and quantity are left as they are.
        totalCostSubject.onNext(app.fuel.ParserUtils.parseDouble(numberFormat, totalCost))
    }

    /**
     * Runs saveFill once the current vehicle and the shown fill have each given a value, after
     * switching to the io scheduler.
     */
    override fun save() {
        currentVehicleHolder.vehicleIdStream.firstElement()
            .observeOn(Schedulers.io())
            .zipWith(fillSubject.firstElement()) { _, fill -> saveFill(this, fill) }
            .subscribe()
    }

    override fun setModel(model: ModelWithId?) {
        // A new fill comes without a model (openFillEdit writes a null extra); showFill then
        // creates one for the vehicle.
        val fill = model as Fill?
        if (!initialized) {
            initialized = true
            val vehicleMaybe = currentVehicleHolder.vehicleIdStream.firstElement()
            // If this load is disposed at a pause before the vehicle arrives, doOnDispose clears
            // initialized, so the next setModel starts the load again.
            vehicleMaybe.doOnDispose { initialized = false }
                .`as`(autoDisposeScope<Vehicle>())
                .subscribe { vehicle -> showFill(this, vehicle, fill) }
        }
    }

    /**
     * Releases the location provider through its SingleLocationProviderImpl type when the
     * lifecycle owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        (singleLocationProvider as SingleLocationProviderImpl).dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Ends every subscription made with autoDisposeScope since the last resume.
        pauseSubject.onNext(Any())
    }

    /**
     * Each resume rebuilds the location, station list, vehicle and total streams. The ones made
     * with autoDisposeScope end at the next pause, so one set runs at a time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Observable.combineLatest(selectedGasStationSubject(), gasStationItemsSubject(), searchQuerySubject()) { selected, _, _ -> selected }
            .`as`(autoDisposeScope())
            .subscribe()

        val locationSubject = (singleLocationProvider as SingleLocationProviderImpl).locationSubject
        // Only the provider's first fix seeds currentLocationSubject here. Later fixes reach the
        // station list through locationSubject in the combineLatest below.
        locationSubject.firstElement().subscribe { location -> currentLocationSubject().onNext(LatLng(location.latitude, location.longitude)) }

        val scheduler = Schedulers.io()
        // Repeated equal positions do not trigger a new lookup, and the lookups run on the io
        // scheduler.
        val locations = currentLocationSubject().distinctUntilChanged().observeOn(scheduler)
        // switchMapSingle drops a pending lookup when a newer location arrives.
        val nearbyItems = locations.switchMapSingle { location: LatLng -> staticTorraTroDao.findNearby(location) }.observeOn(scheduler)
        val locationsWithVehicle = Observable.combineLatest(
            currentLocationSubject().distinctUntilChanged().observeOn(scheduler),
            currentVehicleHolder.vehicleIdStream.toObservable()
        ) { location, vehicle -> Pair(location, vehicle) }
        // The vehicle's own station list is observed afresh whenever the location or the vehicle
        // changes.
        val vehicleItems = locationsWithVehicle.observeOn(scheduler)
            .switchMap { (_, vehicle) -> vehicleTorraTroRep.observe(vehicle.id).toObservable() }
            .observeOn(scheduler)
        // The vehicle's own locations and the nearby static ones, labelled with their distance from the current fix
        // and listed nearest first (FillFormatter's list kind).
        Observable.combineLatest(nearbyItems, vehicleItems, locationSubject) { nearby, ofVehicle, fix ->
            val distances = torratro.NearbyTorraTroMapper(fix.latitude, fix.longitude)
            // Properties from both lists are keyed by station id, and items without one are left
            // out. On a duplicate id the nearby entry wins, because associate keeps the last
            // value.
            val props = (ofVehicle + nearby).filter { it.prop != null }.associate { it.torraTro.id to it.prop }
            @Suppress("UNCHECKED_CAST")
            app.fuel2.FillFormatter(this, 2).apply(distances.measure(ofVehicle), props, distances.measure(nearby)) as List<GasStationItem>
        }
            .`as`(autoDisposeScope())
            .subscribe { items -> gasStationItemsSubject().onNext(items) }

        // When the properties of the vehicles' stations change, the current list is re-emitted
        // unchanged so the rows rebind.
        currentVehicleHolder.permissionRefresh
            .map { vehicles -> vehicles.map { it.id } }
            .switchMap { vehicleIds -> torraTroPropRep.observe(vehicleIds) }
            .`as`(autoDisposeScope())
            .subscribe { _ -> gasStationItemsSubject().value?.let { gasStationItemsSubject().onNext(it) } }

        // Starts only after showFill has pushed fillLoadedSubject. From then on it keeps
        // vehicleIdSubject on each new vehicle and re-subscribes to that vehicle's stations.
        Flowable.combineLatest(
            fillLoadedSubject.toFlowable(BackpressureStrategy.BUFFER),
            currentVehicleHolder.vehicleIdStream
        ) { _, vehicle -> vehicle }
            .doOnNext { vehicle -> vehicleIdSubject.onNext(vehicle.id) }
            .switchMap { vehicle -> vehicleTorraTroRep.observe(vehicle.id) }
            .switchMap { _ -> gasStationItemsSubject().toFlowable(BackpressureStrategy.BUFFER) }
            .`as`(autoDisposeScope())
            .subscribe()

        // The defaults of all five sources let this emit at once. For example, totals 100, 50 and
        // 30 with count 2 and rate 4.0 give (100 + 50) × 4.0 = 600; entry 3 is ignored.
        Observable.combineLatest(
            fuelEntry1TotalCostSubject,
            fuelEntry2TotalCostSubject,
            fuelEntry3TotalCostSubject,
            currencyRateSubject,
            fuelEntryCountSubject
        ) { total1, total2, total3, currencyRate, count ->
            val total = when {
                count > 2 -> total1 + total2 + total3
                count > 1 -> total1 + total2
                else -> total1
            }
            totalCostSubject.onNext(total * currencyRate)
        }
            .`as`(autoDisposeScope())
            .subscribe()
    }

    /**
     * Each call makes a scope that completes at the first pause after the subscription it is
     * applied to.
     */
    fun <T> autoDisposeScope(): AutoDisposeConverter<T> = AutoDispose.autoDisposable(pauseSubject.firstElement().ignoreElement())

    /**
     * Builds one saved entry from an entry's subjects, treating a missing number as 0.
     */
    fun buildFuelEntry(
        fallbackFuelType: String,
        quantitySubject: BehaviorSubject<Double>,
        priceSubject: BehaviorSubject<Double>,
        totalCostSubject: BehaviorSubject<Double>,
        fuelTypeSubject: BehaviorSubject<String>,
        quantityUnitSubject: BehaviorSubject<String>,
        fullFlagsSubject: BehaviorSubject<FullFillFlags>
    ): FuelEntry {
        val quantity = quantitySubject.value ?: 0.0
        val price = priceSubject.value ?: 0.0
        val totalCost = totalCostSubject.value ?: 0.0
        val fuelType = fuelTypeSubject.value ?: fallbackFuelType
        // Quantity 0, price 5.0 and total 100.0 resolve to quantity 20.0 and keep tc at 100.0.
        // Quantity 40 with price 5 keeps 40 and gives tc 0.
        val resolvedQuantity = quantity.takeIf { it > 0.0 }
            ?: price.takeIf { it > 0.0 }?.let { totalCost / it }
            ?: 0.0
        // The fallback unit follows the entry's own fuel type's group.
        val unit = quantityUnitSubject.value
            ?: rxPref.getFuelTypePref(FuelType.fromSymbol(fuelType).fuelTypeGroup).get()
        // With no flags set, an entry counts as a full tank and not after a missed fill.
        val full = fullFlagsSubject.value?.fullTank ?: true
        val afterMissed = fullFlagsSubject.value?.missedFuel ?: false
        // the total cost is stored only when price or quantity is missing
        val tc = totalCost.takeIf { price == 0.0 || quantity == 0.0 } ?: 0.0
        return FuelEntry(resolvedQuantity, unit, price, fuelType, full, afterMissed, tc)
    }

    /**
     * distinctUntilChanged passes on only the changes between the two values.
     */
    fun odometerVisibility() = rxPref.fillEditOdometerPreferred.asObservable()
        .map { preferred -> if (preferred) 0 else 8 }
        .distinctUntilChanged()

    /**
     * Takes the fuel types of the last fill in the repository's list for the current vehicle, or
     * an empty list when there are no fills. It switches to the new vehicle's fills on each
     * vehicle change.
     */
    fun lastFuelTypesObservable(): Observable<List<String>> =
        currentVehicleHolder.vehicleIdStream.switchMap { vehicle -> fillRep.observeTrips(vehicle.id, null) }
            .map { fills -> fills.lastOrNull()?.fuelEntries?.map { it.fuelType } ?: emptyList() }
            .toObservable()

    /**
     * The trip type row's split of the distance since the last fill (FillFormatter kind 0 fills it as [SplitInfo],
     * SeekBarListener shows it as [Labels]): city share, distance, highway share, city and highway percent.
     */
    open class Labels {
        @JvmField var city = ""
        @JvmField var country = ""
        @JvmField var name = ""
        @JvmField var region = ""
        @JvmField var address = ""
    }

    /**
     * Each split name reads and writes one of the Labels fields, so a SplitInfo filled by name is
     * read back through Labels.
     */
    class SplitInfo : Labels() {
        var firstShare: String get() = city; set(value) { city = value }
        var total: String get() = country; set(value) { country = value }
        var secondShare: String get() = name; set(value) { name = value }
        var firstPercent: String get() = region; set(value) { region = value }
        var secondPercent: String get() = address; set(value) { address = value }
    }

    /** Nearest first. */
    class DistanceComparator : Comparator<app.consumers.LocationWithDistance> {
        /**
         * Double.compareTo orders by ascending distance, and a NaN distance sorts after every
         * number.
         */
        override fun compare(a: app.consumers.LocationWithDistance, b: app.consumers.LocationWithDistance) =
            a.distance.compareTo(b.distance)
    }

    /** Closes the gas station map (its handler's answer to a pick, a delete or a refresh). */
    fun dismiss() = locationSubject.onNext(Any())

    /**
     * Field-injected after the constructor has run. Reading it before injection throws, and only
     * saveNote uses it.
     */
    @Inject
    lateinit var vehicleLocations: torratro.VehicleLocationRepository

    /**
     * The map's new station: [name] and [desc] typed in its edit mode, at the map's centre, saved among the
     * vehicle's own stations ([gas] marks a gas station); with no centre yet nothing is saved.
     */
    fun saveNote(name: String, desc: String, gas: Boolean) {
        // The station goes to the current vehicle's first value. Any failure shows a generic error
        // toast on the main thread.
        val target = currentLocationSubject().value ?: return
        currentVehicleHolder.vehicleIdStream.firstElement()
            .flatMapCompletable { vehicle ->
                vehicleLocations.save(pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro(vehicle.id, false, target.latitude, target.longitude, name, desc, gas))
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({}, { android.widget.Toast.makeText(context, R.string.error_generic, android.widget.Toast.LENGTH_SHORT).show() })
    }

    /** The selected vehicle's holder (the trip type row reads the vehicle from it). */
    val vehicleHolder get() = currentVehicleHolder

    /** Distances in the user's unit (the station list's items). */
    @Inject
    lateinit var utils: app.fuel.UnitFormatter

    /** The symbols the currency labels are read with. */
    val currencySymbols: DecimalFormatSymbols get() = decimalFormatSymbols

    /** The fill's total cost, as the rows that sum the entries name it. */
    val totalCost: BehaviorSubject<Double> get() = totalCostSubject

    // The station row's texts (FillFormatter kind 3 writes them, FuelPickerViewHolder shows them).
    @JvmField
    val distanceVisible = BehaviorSubject.createDefault(false)
    @JvmField
    val distanceText = BehaviorSubject.createDefault("")
    @JvmField
    val descriptionVisible = BehaviorSubject.createDefault(false)
    @JvmField
    val descriptionText = BehaviorSubject.createDefault("")
    @JvmField
    val stationTitle = BehaviorSubject.createDefault("")
    // ... under the names FuelPickerViewHolder reads them.
    val regionSubject: BehaviorSubject<String> get() = stationTitle
    val postalSubject: BehaviorSubject<Boolean> get() = descriptionVisible
    val cityOfSubject: BehaviorSubject<String> get() = descriptionText
    val countrySubject: BehaviorSubject<Boolean> get() = distanceVisible
    val addressSubject: BehaviorSubject<String> get() = distanceText

    /**
     * FillFormatter kind 3 acts as the combiner, so each new selection reruns it with a fresh
     * hasLocationPermission reading.
     */
    init {
        // The station row's texts follow the picked station for the presenter's whole life (the station list's and
        // map's pauses end the onResume subscriptions): the form always edits; location access is read at each pick.
        Observable.combineLatest(selectedGasStationSubject(), Observable.just(true), selectedGasStationSubject().map { hasLocationPermission() },
            app.fuel2.FillFormatter(this, 3))
            .subscribe()
    }

    // the exit dialog's answers (ExitDialogResultHandler): Yes leaves without saving, No saves
    override val exitBackRelay: PublishRelay<Any> = PublishRelay.create()
    override val exitUpRelay: PublishRelay<Any> = PublishRelay.create()
    override fun onExitDialogAlternative() = save()
}
