package pl.taltaza.motolog.app.ui.fill.edit

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import attachment.AttachmentItemPresenter
import com.google.android.gms.maps.model.LatLng
import app.fuel.FuelCategories.FuelType
import core.RxPref
import core.Utils
import dao.VehicleDao
import data.DataHolder
import app.fuel2.FillEditFlags as FullFillFlags
import format.RegexPatterns
import format.VehicleFormat
import app.ui.gasstation.GasStationItem
import i0.l_2
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import locationprops.TorraTroPropRep
import modeledit.ModelEditDateItemPresenter
import modeledit.ModelEditDateItemPresenterImpl
import torratro.TorraTroPickerPresenter
import torratro.StaticTorraTroDao
import pl.taltaza.android.arch.dagger.ModelEditPresenter
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.bl.DataHolderImpl
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.CurrencyFormatProvider
import pl.taltaza.motolog.app.ui.common.NumberFormatCache as DecimalFormatProvider
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import positioning.SingleLocationProvider
import positioning.SingleLocationProviderImpl
import repo.FillRep
import settings.MileageModeSettings
import storage.FillRepImpl
import tracking.Analytics
import tracking.ReviewTrap
import vehiclelocation.VehicleMotoLocationRep

class FillEditPresenter @Inject constructor (
    @JvmField val vehicleDao: VehicleDao,
    @JvmField val fillRep: FillRep,
    @JvmField val context: Context,
    sharedPreferences: SharedPreferences,
    @JvmField val rxSharedPreferences: l_2,
    @JvmField val utils: Utils,
    @JvmField val reviewTrap: ReviewTrap,
    @JvmField val analytics: Analytics,

    @JvmField val rxPref: RxPref,
    @JvmField val dataHolder: DataHolder,
    @JvmField val currencyFormatProvider: CurrencyFormatProvider,
    @JvmField val singleLocationProvider: SingleLocationProvider,
    @JvmField val staticTorraTroDao: StaticTorraTroDao,
    @JvmField val torraTroPropRep: TorraTroPropRep,
    @JvmField val vehicleTorraTroRep: VehicleMotoLocationRep,
    @JvmField val regexPatterns: RegexPatterns,

    @JvmField val attachmentItemPresenter: AttachmentItemPresenter,
    @JvmField val modelEditDateItemPresenter: ModelEditDateItemPresenterImpl,
    @JvmField val torraTroPickerPresenter: TorraTroPickerPresenter,
    @JvmField val decimalFormatProvider: DecimalFormatProvider
): BasePresenter(), ModelEditPresenter, TorraTroPickerPresenter by torraTroPickerPresenter, LifecycleObserver,
    AttachmentItemPresenter by attachmentItemPresenter, ModelEditDateItemPresenter by modelEditDateItemPresenter {

    @JvmField
    var initialized = false

    @JvmField
    val pauseSubject = qb.f_2<Any>()
    @JvmField
    val titleSubject = qb.b_2<String>()
    @JvmField
    val saveEnabledSubject = qb.b_2<Boolean>()
    @JvmField
    val progressSubject = qb.b_2<Boolean>()
    @JvmField
    val errorSubject = qb.b_2<Throwable>()
    @JvmField
    val messageSubject = qb.b_2<String>()
    @JvmField
    val fillLoadedSubject = qb.b_2<Any>()
    @JvmField
    val fillSubject = qb.b_2<Fill>()
    @JvmField
    val vehicleIdSubject = qb.b_2.b0("")
    @JvmField
    val fillIdObservable = fillSubject.H { fill -> fill.id }
    @JvmField
    val noteSubject = qb.b_2<String>()
    @JvmField
    val odometerVisibilitySubject = qb.b_2.b0(0)
    @JvmField
    val tripMeterVisibilitySubject = qb.b_2.b0(8)
    @JvmField
    val mileageTextSubject = qb.b_2.b0("")
    @JvmField
    val mileageGravitySubject = qb.b_2.b0(8388629)
    @JvmField
    val mileageSubject = qb.b_2<Double>()
    @JvmField
    val mileageUnitSubject = qb.b_2<String>()
    @JvmField
    val shortMileageModeSubject = qb.b_2<String>()
    @JvmField
    val fuelEntryCountSubject = qb.b_2.b0(1)

    @JvmField
    val fuelEntry1FlagsSubject = qb.b_2<FullFillFlags>()
    @JvmField
    val fuelEntry1TypeSubject = qb.b_2<String>()
    @JvmField
    val fuelEntry1QuantitySubject = qb.b_2<Double>()
    @JvmField
    val fuelEntry1UnitSubject = qb.b_2<String>()
    @JvmField
    val fuelEntry1PriceSubject = qb.b_2<Double>()
    @JvmField
    val fuelEntry1TotalCostSubject = qb.b_2.b0(0.0)

    @JvmField
    val fuelEntry2FlagsSubject = qb.b_2<FullFillFlags>()
    @JvmField
    val fuelEntry2TypeSubject = qb.b_2<String>()
    @JvmField
    val fuelEntry2QuantitySubject = qb.b_2.b0(0.0)
    @JvmField
    val fuelEntry2UnitSubject = qb.b_2<String>()
    @JvmField
    val fuelEntry2PriceSubject = qb.b_2.b0(0.0)
    @JvmField
    val fuelEntry2TotalCostSubject = qb.b_2.b0(0.0)

    @JvmField
    val fuelEntry3FlagsSubject = qb.b_2<FullFillFlags>()
    @JvmField
    val fuelEntry3TypeSubject = qb.b_2<String>()
    @JvmField
    val fuelEntry3QuantitySubject = qb.b_2.b0(0.0)
    @JvmField
    val fuelEntry3UnitSubject = qb.b_2<String>()
    @JvmField
    val fuelEntry3PriceSubject = qb.b_2.b0(0.0)
    @JvmField
    val fuelEntry3TotalCostSubject = qb.b_2.b0(0.0)

    @JvmField
    val currencySymbolSubject = qb.b_2<String>()
    @JvmField
    val currencyRateSubject = qb.b_2.b0(1.0)
    @JvmField
    val currencyNameSubject = qb.b_2<String>()
    @JvmField
    val tripTypeSubject = qb.b_2<Long>()
    @JvmField
    val pbTripSubject = qb.b_2<Double>()
    @JvmField
    val pbTripEnabledSubject = qb.b_2<Boolean>()
    private val consumptionSubject = qb.b_2<Double>()
    @JvmField
    val totalCostSubject = qb.b_2<Double>()
    @JvmField
    val averagePriceSubject = qb.b_2<Double>()
    @JvmField
    val savedSubject = qb.f_2<Fill>()
    @JvmField
    val closeSubject = qb.f_2<String>()
    @JvmField
    val decimalFormatSymbols = DecimalFormatSymbols()

    companion object {
        @JvmField
        val EMPTY_GAS_STATION_ITEM = GasStationItem("", TorraTro(), null)
        @JvmField
        val NO_GAS_STATION_NEARBY_ITEM = GasStationItem("", TorraTro("NO_GAS_STATION_NEARBY_GAS_STATION_ITEM"), null)
        // saveFill compares the selection against these items to avoid storing a placeholder as
        // the fill's station.
        @JvmField
        val SPECIAL_GAS_STATION_ITEMS = arrayOf(EMPTY_GAS_STATION_ITEM, NO_GAS_STATION_NEARBY_ITEM)

        @JvmStatic
        fun priceHint(presenter: FillEditPresenter, unit: String): String {
            val ctx = presenter.context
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

        @JvmStatic
        fun formatFourDecimals(value: Double, presenter: FillEditPresenter): String {
            return when {
                // Zero and negative values format as empty text.
                value <= 0 -> ""
                else -> presenter.decimalFormatProvider.decimalFormat(4).format(value)
            }
        }

        @JvmStatic
        fun formatTwoDecimals(value: Double, presenter: FillEditPresenter): String {
            return when {
                // Zero and negative values format as empty text.
                value <= 0 -> ""
                else -> presenter.decimalFormatProvider.decimalFormat(2).format(value)
            }
        }

        @JvmStatic
        fun formatCurrency(presenter: FillEditPresenter, value: Double, currencySymbol: String): String {
            return when {
                // Zero and negative values format as empty text.
                value <= 0 -> ""
                else -> presenter.currencyFormatProvider.currencyFormat(currencySymbol).format(value)
            }
        }

        @JvmStatic
        fun saveFill(presenter: FillEditPresenter, fill: Fill) {
            // mileage is rounded to two decimal places
            fill.mileage = presenter.mileageSubject.c0()?.let { mileage ->
                var factor = 1.0
                // The factor is always 100, so mileage is rounded to two places with Math.rint,
                // which rounds halves to even. For example, 10.125 becomes 1012.5, then 1012, then
                // 10.12.
                for (i in 0 until 2) {
                    factor *= 10
                }
                Math.rint(mileage * factor) / factor
            } ?: 0.0
            fill.currencyRate = presenter.currencyRateSubject.c0() ?: 1.0
            // If no currency symbol was chosen, the fill keeps the symbol it already had.
            fill.currencyIsoSymbol = presenter.currencySymbolSubject.c0() ?: fill.currencyIsoSymbol
            // A missing date defaults to the current time.
            fill.date = presenter.dateSubject("").c0() ?: System.currentTimeMillis()
            fill.tripType = presenter.tripTypeSubject.c0() ?: 50L
            // The pb trip value is stored only while the enabled flag is exactly true. A false or
            // absent flag stores 0.0.
            fill.pbTrip = if (presenter.pbTripEnabledSubject.c0() == true) presenter.pbTripSubject.c0() ?: 0.0 else 0.0
            fill.note = presenter.noteSubject.c0() ?: ""

            // Used for every entry whose own fuel type is unset, and to pick that entry's fallback
            // unit.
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

            // Only the first count entries are saved. Values typed into entries 2 or 3 are dropped
            // once the count is lowered. A count of 0 or below still saves entry 1.
            val numberOfUsedFuelEntriesListViews = presenter.fuelEntryCountSubject.c0() ?: 1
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
            // The in-check uses GasStationItem equality against the two placeholders. A
            // placeholder selection leaves the fill's existing station untouched. A null selection
            // is not in the array, so it clears gasStation.
            if (!presenter.selectedGasStationSubject().c0().let { it in SPECIAL_GAS_STATION_ITEMS }) {
                fill.gasStation = presenter.selectedGasStationSubject().c0()?.torraTro
            }
            (presenter.fillRep as FillRepImpl).save(fill)
                .c { presenter.savedSubject.a(fill) }
                .o()
            db.x_2(presenter.fillIdObservable)
                .t { fillId -> presenter.closeSubject.a(fillId) }
        }

        @JvmStatic
        fun showFill(presenter: FillEditPresenter, vehicle: Vehicle, argFill: Fill?) {
            // A null argument starts a new fill for the given vehicle.
            val fill = argFill ?: Fill.createNew(vehicle)

            presenter.fillSubject.a(fill)
            presenter.vehicleIdSubject.a(vehicle.id)
            presenter.dateSubject("").a(fill.date)
            presenter.noteSubject.a(fill.note)
            presenter.setMileage(fill.mileage)
            presenter.mileageUnitSubject.a(VehicleFormat.mileageUnit(presenter.context, vehicle))
            presenter.currencySymbolSubject.a(fill.currencyIsoSymbol)
            presenter.currencyRateSubject.a(fill.currencyRate)
            presenter.tripTypeSubject.a(fill.tripType)

            // setPbTrip can only switch the flag on, never off, so a non-positive value must clear
            // it here before the calls below.
            if (fill.pbTrip <= 0.0) {
                presenter.pbTripEnabledSubject.a(false)
                presenter.setPbTrip(0.0)
            }

            // Any stored positive value turns the flag back on through setPbTrip.
            presenter.setPbTrip(fill.pbTrip)

            presenter.loadAttachments(vehicle.id, fill.id)

            when (fill.fuelEntries.size) {
                0 -> {
                    // A new fill takes entry 1's type from the last fill's first fuel type,
                    // falling back to PB.
                    db.x_2(presenter.lastFuelTypesObservable())
                        .o { fuelTypes -> fuelTypes.firstOrNull() ?: FuelType.PB.fuelTypeSymbol }
                        .t { fuelType ->
                            presenter.setFuelType(fuelType, presenter.fuelEntry1TypeSubject, presenter.fuelEntry1UnitSubject)
                        }
                }

                else -> {
                    // The fuel type is set before the unit, so the stored unit overrides any
                    // group-preferred unit that setFuelType may write. Quantity must be set before
                    // price, because setFuelEntry1Price multiplies by the current quantity.
                    val fuelEntry = fill.fuelEntries[0]
                    presenter.setFuelType(fuelEntry.fuelType, presenter.fuelEntry1TypeSubject, presenter.fuelEntry1UnitSubject)

                    presenter.fuelEntry1QuantitySubject.a(fuelEntry.quantity)
                    presenter.fuelEntry1UnitSubject.a(fuelEntry.unit)
                    presenter.setFuelEntry1Price(fuelEntry.price, fuelEntry.tc)

                    presenter.fuelEntry1FlagsSubject.a(FullFillFlags(fuelEntry.full, fuelEntry.afterMissed))
                }
            }

            when {
                fill.fuelEntries.size > 1 -> {
                    val fuelEntry = fill.fuelEntries[1]
                    presenter.setFuelType(fuelEntry.fuelType, presenter.fuelEntry2TypeSubject, presenter.fuelEntry2UnitSubject)

                    presenter.fuelEntry2QuantitySubject.a(fuelEntry.quantity)
                    presenter.fuelEntry2UnitSubject.a(fuelEntry.unit)
                    presenter.setFuelEntry2Price(fuelEntry.price, fuelEntry.tc)

                    presenter.fuelEntry2FlagsSubject.a(FullFillFlags(fuelEntry.full, fuelEntry.afterMissed))
                }

                else -> {
                    // With no stored second entry, entry 2 defaults to the last fill's second fuel
                    // type, or else to entry 1's type.
                    val combined = oa.s_2.k(presenter.lastFuelTypesObservable(), presenter.fuelEntry1TypeSubject) { fuelTypes, firstFuelType ->
                        Pair(fuelTypes, firstFuelType)
                    }
                    db.x_2(combined)
                        .o { (fuelTypes, firstFuelType) -> fuelTypes.getOrNull(1) ?: firstFuelType }
                        .t { fuelType ->
                            presenter.setFuelType(fuelType, presenter.fuelEntry2TypeSubject, presenter.fuelEntry2UnitSubject)
                        }
                }
            }

            when {
                fill.fuelEntries.size > 2 -> {
                    val fuelEntry = fill.fuelEntries[2]
                    presenter.setFuelType(fuelEntry.fuelType, presenter.fuelEntry3TypeSubject, presenter.fuelEntry3UnitSubject)

                    presenter.fuelEntry3QuantitySubject.a(fuelEntry.quantity)
                    presenter.fuelEntry3UnitSubject.a(fuelEntry.unit)
                    presenter.setFuelEntry3Price(fuelEntry.price, fuelEntry.tc)

                    presenter.fuelEntry3FlagsSubject.a(FullFillFlags(fuelEntry.full, fuelEntry.afterMissed))
                }

                else -> {
                    // With no stored third entry, entry 3 defaults to the last fill's third fuel
                    // type, or else to entry 2's type.
                    val combined = oa.s_2.i(
                        presenter.lastFuelTypesObservable(),
                        presenter.fuelEntry1TypeSubject,
                        presenter.fuelEntry2TypeSubject
                    ) { fuelTypes, firstFuelType, secondFuelType ->
                        Triple(fuelTypes, firstFuelType, secondFuelType)
                    }
                    db.x_2(combined)
                        .o { (fuelTypes, _, secondFuelType) -> fuelTypes.getOrNull(2) ?: secondFuelType }
                        .t { fuelType ->
                            presenter.setFuelType(fuelType, presenter.fuelEntry3TypeSubject, presenter.fuelEntry3UnitSubject)
                        }
                }
            }

            // A new fill has no entries, so the count becomes 0. saveFill and the total still
            // treat that as one entry.
            presenter.fuelEntryCountSubject.a(fill.fuelEntries.size)
            presenter.rxSharedPreferences.g(
                presenter.context.getString(R.string.prefFillUpShortMileageModeKey),
                MileageModeSettings.DEFAULT_MODE
            ).e
                .N { mode -> presenter.shortMileageModeSubject.a(mode) }

            fill.gasStation?.let { gasStation ->
                ab.g0_2(presenter.currentVehicleHolder().vehicleFlowable, null)
                    .e { vehicle: Vehicle -> presenter.vehicleTorraTroRep.findItem(vehicle.id, gasStation) }
                    .m(
                        { item -> presenter.selectGasStation(item) },
                        { presenter.selectGasStation(GasStationItem("", gasStation, null)) }
                    )

                presenter.hasLocationPermission()
                presenter.isLocationEnabled()
                // The map is centred on the stored station, whether or not it is found among the
                // vehicle's own locations.
                presenter.mapPositionSubject().a(LatLng(gasStation.lat, gasStation.lng))
            }
                    ?: run {
                        if (presenter.hasLocationPermission() and presenter.isLocationEnabled()) {
                            presenter.findNearbyGasStations()
                        }
                    }

            // Emitted last, after every field above is populated. onResume waits on this before
            // binding the vehicle's location items.
            presenter.fillLoadedSubject.a(Any())
        }
    }

    fun currencyFormatObservable() = currencySymbolSubject.H { symbol -> currencyFormatProvider.currencyFormat(symbol) }

    /**
     * The price hint follows entry 1's unit only.
     */
    fun priceHintObservable() = fuelEntry1UnitSubject.H { unit -> priceHint(this, unit) }

    fun currencyObservable() = oa.s_2.i(
        currentVehicleHolder().vehicleFlowable.T().H { vehicle: Vehicle -> vehicle.id },
        currencySymbolSubject,
        currencyRateSubject
    ) { vehicleId, currencySymbol, currencyRate ->
        Triple(vehicleId, currencySymbol, currencyRate)
    }.q(50L, TimeUnit.MILLISECONDS)

    fun setFuelType(fuelType: String, fuelTypeSubject: qb.b_2<String>, quantityUnitSubject: qb.b_2<String>) {
        // The previous group is read before the new type is written. On the first call it is null,
        // so the unit is always checked.
        val previousGroup = fuelTypeSubject.c0()?.let { FuelType.fromSymbol(it).fuelTypeGroup }
        val newGroup = FuelType.fromSymbol(fuelType).fuelTypeGroup
        fuelTypeSubject.a(fuelType)
        // The unit is kept when the group does not change, and kept whenever it also belongs to
        // the new group.
        if (previousGroup != newGroup) {
            val unit = quantityUnitSubject.c0()
            // a unit that does not fit the new fuel type group is replaced by the group's preferred unit
            if (unit != null && !newGroup.fuelQuantityUnitSymbols.contains(unit)) {
                quantityUnitSubject.a(rxPref.quantityUnit(newGroup).a())
            }
        }
        tripTypeSubject.y().t { tripType -> tripTypeSubject.a(tripType) }
    }

    fun setPbTrip(value: Double) {
        if (value > 0.0) {
            pbTripEnabledSubject.a(true)
        }
        pbTripSubject.a(value)
        tripTypeSubject.y().t { tripType -> tripTypeSubject.a(tripType) }
    }

    fun setMileage(value: Double) {
        mileageSubject.a(value)
    }

    /**
     * The total becomes quantity times price when that is positive, otherwise the given totalCost
     * when positive; otherwise it stays unchanged. For example, quantity 40 at price 1.5 gives 60
     * and ignores totalCost, while quantity 0, price 1.5 and totalCost 60 gives 60.
     */
    fun setFuelEntry1Price(price: Double, totalCost: Double) {
        fuelEntry1PriceSubject.a(price)
        (((fuelEntry1QuantitySubject.c0() ?: 0.0) * price).takeIf { it > 0.0 } ?: totalCost)
            .takeIf { it > 0.0 }
            ?.let { fuelEntry1TotalCostSubject.a(it) }
    }

    /**
     * Same rule as setFuelEntry1Price, for entry 2.
     */
    fun setFuelEntry2Price(price: Double, totalCost: Double) {
        fuelEntry2PriceSubject.a(price)
        (((fuelEntry2QuantitySubject.c0() ?: 0.0) * price).takeIf { it > 0.0 } ?: totalCost)
            .takeIf { it > 0.0 }
            ?.let { fuelEntry2TotalCostSubject.a(it) }
    }

    /**
     * Same rule as setFuelEntry1Price, for entry 3.
     */
    fun setFuelEntry3Price(price: Double, totalCost: Double) {
        fuelEntry3PriceSubject.a(price)
        (((fuelEntry3QuantitySubject.c0() ?: 0.0) * price).takeIf { it > 0.0 } ?: totalCost)
            .takeIf { it > 0.0 }
            ?.let { fuelEntry3TotalCostSubject.a(it) }
    }

    /**
     * The vehicle value is ignored; it only gates when saveFill runs with the current fill.
     */
    override fun save() {
        ab.e0_2(currentVehicleHolder().vehicleFlowable)
            .p(pb.i_2.c)
            .B(db.x_2(fillSubject)) { _, fill -> saveFill(this, fill) }
            .s()
    }

    /**
     * Throws ClassCastException for any model that is not a Fill. The initialized flag makes
     * repeated calls load the fill only once.
     */
    override fun setModel(model: ModelWithId) {
        val fill = model as Fill
        if (!initialized) {
            initialized = true
            val vehicleMaybe = ab.e0_2(currentVehicleHolder().vehicleFlowable)
            // The last lambda resets initialized, so a later setModel can load again.
            bb.b0_2(vehicleMaybe, wa.p_2.d, wa.p_2.d, wa.p_2.d, wa.p_2.c, wa.p_2.c, { initialized = false })
                .c(autoDisposeScope())
                .a { vehicle -> showFill(this, vehicle, fill) }
        }
    }

    /**
     * Requires SingleLocationProviderImpl; any other implementation throws ClassCastException
     * here, as it does in onResume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        (singleLocationProvider as SingleLocationProviderImpl).dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseSubject.a(Any())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        oa.s_2.i(selectedGasStationSubject(), gasStationItemsSubject(), searchQuerySubject()) { selected, _, _ -> selected }
            .d(autoDisposeScope())
            .a()

        val locationSubject = (singleLocationProvider as SingleLocationProviderImpl).locationSubject
        db.x_2(locationSubject).t { location -> currentLocationSubject().a(location) }

        val scheduler = pb.i_2.c
        val locations = currentLocationSubject().s().J(scheduler)
        val nearbyItems = cb.e_2(locations, { location: LatLng -> staticTorraTroDao.findNearby(location) }, 0).J(scheduler)
        val dataHolderImpl = dataHolder as DataHolderImpl
        val currencies = dataHolderImpl.currenciesFlowable.T().J(scheduler)
        val locationsWithVehicle = oa.s_2.k(
            currentLocationSubject().s().J(scheduler),
            currentVehicleHolder().vehicleFlowable.T()
        ) { location, vehicle -> Pair(location, vehicle) }
        val vehicleItems = locationsWithVehicle.J(scheduler)
            .S { (_, vehicle) -> vehicleTorraTroRep.observe(vehicle.id) }
            .J(scheduler)
        // The vehicle's own locations are listed before the nearby static ones. The currencies
        // value is unused and only takes part in the combination.
        oa.s_2.i(nearbyItems, currencies, vehicleItems) { nearby, _, ofVehicle -> ofVehicle + nearby }
            .d(autoDisposeScope())
            .c { items -> gasStationItemsSubject().a(items) }

        // When location props change for any vehicle, the list read from gasStationItemsSubject is
        // pushed back into it unchanged.
        dataHolderImpl.vehicleListFlowable
            .F { vehicles -> vehicles.map { it.id } }
            .R { vehicleIds -> torraTroPropRep.observe(vehicleIds) }
            .f(autoDisposeScope())
            .b { _ -> gasStationItemsSubject().c0()?.let { gasStationItemsSubject().a(it) } }

        // Combining with fillLoadedSubject keeps vehicleIdSubject and the vehicle's item stream
        // from starting before showFill has finished.
        val vehicleItemsProxy = oa.h_2.i(
            fillLoadedSubject.Z(oa.a_2.BUFFER),
            currentVehicleHolder().vehicleFlowable
        ) { _, vehicle -> vehicle }
            .v { vehicle -> vehicleIdSubject.a(vehicle.id) }
            .R { vehicle -> vehicleTorraTroRep.observe(vehicle.id).Z(oa.a_2.BUFFER) }
            .R { _ -> gasStationItemsSubject().Z(oa.a_2.BUFFER) }
            .f(autoDisposeScope())
        ha.s_2(0, vehicleItemsProxy.a, vehicleItemsProxy.b.a as oa.l_2<*>)
            .N(wa.p_2.d, wa.p_2.e, wa.p_2.c, ab.w0_2.INSTANCE)

        // Only the first count totals are summed, then scaled by the currency rate. For example,
        // 60 + 20 with count 2 and rate 4.3 gives 344. Entry 3's total is ignored at count 2 even
        // if non-zero.
        oa.s_2.j(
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
            totalCostSubject.a(total * currencyRate)
        }
            .d(autoDisposeScope())
            .a()
    }

    /**
     * The scope is built on pauseSubject, which onPause feeds. Subscriptions made in onResume with
     * it are set up again on every resume.
     */
    fun <T> autoDisposeScope(): ha.c_2<T> = ha.c_2(db.x_2(pauseSubject))

    fun buildFuelEntry(
        fallbackFuelType: String,
        quantitySubject: qb.b_2<Double>,
        priceSubject: qb.b_2<Double>,
        totalCostSubject: qb.b_2<Double>,
        fuelTypeSubject: qb.b_2<String>,
        quantityUnitSubject: qb.b_2<String>,
        fullFlagsSubject: qb.b_2<FullFillFlags>
    ): FuelEntry {
        val quantity = quantitySubject.c0() ?: 0.0
        val price = priceSubject.c0() ?: 0.0
        val totalCost = totalCostSubject.c0() ?: 0.0
        val fuelType = fuelTypeSubject.c0() ?: fallbackFuelType
        // A missing quantity is derived from total cost and price. For example, total 60 at price
        // 1.5 gives 40. With no positive quantity or price it is 0.0.
        val resolvedQuantity = quantity.takeIf { it > 0.0 }
            ?: price.takeIf { it > 0.0 }?.let { totalCost / it }
            ?: 0.0
        // The fallback unit follows the fallback fuel type's group, not the entry's own type.
        val unit = quantityUnitSubject.c0()
            ?: rxPref.quantityUnit(FuelType.fromSymbol(fallbackFuelType).fuelTypeGroup).a()
        // With no flags set, the entry counts as full and not after a missed fill.
        val full = fullFlagsSubject.c0()?.full ?: true
        val afterMissed = fullFlagsSubject.c0()?.afterMissed ?: false
        // the total cost is stored only when price or quantity is missing
        val tc = totalCost.takeIf { price == 0.0 || quantity == 0.0 } ?: 0.0
        // tc is chosen from the raw quantity, so an entry whose quantity was derived from the
        // total still stores that total.
        return FuelEntry(resolvedQuantity, unit, price, fuelType, full, afterMissed, tc)
    }

    fun odometerVisibility() = rxPref.fillEditOdometerPreferred.e
        .H { preferred -> if (preferred) 0 else 8 }
        .s()

    /**
     * Returns the fuel types of the last fill in the list. It is empty when there are no fills or
     * the last fill has no entry list.
     */
    fun lastFuelTypesObservable(): o9.d_2<List<String>> =
        (dataHolder as DataHolderImpl).fillsFlowable
            .F { fills -> fills.lastOrNull()?.fuelEntries?.map { it.fuelType } ?: emptyList() }
            .T() as o9.d_2<List<String>>
}
