package app.ui.form

import android.os.Bundle
import app.analytics2.FirebaseAnalyticsTracker
import app.bill.BillRepository
import app.callbacks.ConsumerCallback
import app.callbacks2.AttachmentActions
import app.dal.fill.FillCollection
import app.fuel.ViewBindingCreator
import app.tags.TagSaver
import app.tags.VehicleTagRepository
import app.ui.TagSubjectStore
import app.ui.vehicle.DispatchingCallback
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import pathutil.FuelUnitConstants
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

class VehicleEditPresenter @Inject constructor(
    val vehicleDao: VehicleRepository,
    val fillRep: FillCollection,
    val billRep: BillRepository,
    val analytics: FirebaseAnalyticsTracker,
    val tagCustomDao: VehicleTagRepository,
    val attachmentItemPresenter: AttachmentActions,
    val decimalFormatProvider: NumberFormatCache,
    val modelEditDateItemPresenter: TagSubjectStore
) : BasePresenter(), FormPresenter, AttachmentActions by attachmentItemPresenter {

    var vehicle: Vehicle? = null

    val vehicleSubject: p5.b<@JvmSuppressWildcards Vehicle>
            = p5.b()
    /**
     * Recomputed for each vehicle pushed by setModel; true while the vehicle has no fills and no
     * bills or lacks a valid id.
     */
    val vehicleFlow: Q4.h_2<@JvmSuppressWildcards Boolean>
            = vehicleSubject.H(DispatchingCallback(VehicleStateMapper(this, 0), 12))
    /**
     * Every field subject starts with a default, so save() reads a value even before setModel
     * runs.
     */
    val vehicleTypeSubject: s5.b<FillPresenter> = s5.b.P(FillPresenter.CAR)
    val nameSubject: s5.b<String> = s5.b.P("")
    val initialMileageSubject: s5.b<String> = s5.b.P("")
    val manufacturerSubject: s5.b<String> = s5.b.P("")
    val modelSubject: s5.b<String> = s5.b.P("")
    val displacementSubject: s5.b<String> = s5.b.P("")
    val mileageUnitSubject: s5.b<DistanceUnit> = s5.b.P(DistanceUnit.KM)
    val currencySubject: s5.b<String> = s5.b.P(FuelUnitConstants.currencies[0])
    val licensePlateSubject: s5.b<String> = s5.b.P("")
    val vinSubject: s5.b<String> = s5.b.P("")
    val yearSubject: s5.b<String> = s5.b.P("")
    val noteSubject: s5.b<String> = s5.b.P("")
    val savingSubject: p5.b<Boolean> = p5.b.I(false)

    override fun observeItems(): Q4.h_2<Boolean> {
        return vehicleSubject.H(DispatchingCallback(VehicleStateMapper(this, 1), 13))
    }

    /**
     * Does nothing until setModel has set vehicle.
     */
    override fun save() {
        vehicle?.let { vehicle ->
            if (!vehicle.idValid) {
                val bundle = Bundle()
                analytics.firebaseAnalytics.logEvent(bundle, "VEHICLE_ADDED")
            }
            vehicle.vehicleType = (vehicleTypeSubject.Q() ?: FillPresenter.CAR).vehicleTypeId
            vehicle.name = nameSubject.Q() ?: ""
            vehicle.manufacturer = manufacturerSubject.Q() ?: ""
            vehicle.model = modelSubject.Q() ?: ""
            // Text that isn't an integer saves as 0: "1598" gives 1598, while "1.6" or "" gives 0.
            vehicle.displacement = displacementSubject.Q()?.toIntOrNull() ?: 0
            (mileageUnitSubject.Q() ?: DistanceUnit.KM).let { unit ->
                vehicle.isMileageMetric = unit.isMetric
                vehicle.isMileageInHours = unit.isHours
            }
            vehicle.initialMileage = initialMileageSubject.Q()?.toDoubleOrNull() ?: 0.0
            vehicle.currencyIsoSymbol = currencySubject.Q() ?: FuelUnitConstants.currencies[0]
            vehicle.licensePlate = licensePlateSubject.Q() ?: ""
            vehicle.vin = vinSubject.Q() ?: ""
            vehicle.year = yearSubject.Q()?.toIntOrNull() ?: 0
            vehicle.note = noteSubject.Q() ?: ""
            // With no purchase date chosen, the time of saving is used.
            vehicle.purchaseDate = tagSubject("").Q() ?: System.currentTimeMillis()

            vehicleDao.save(vehicle)
            addItem(vehicle)
            // The id is read after vehicleDao.save, and the tag saves below use this value.
            val vehicleId = vehicle.id
            c5.D_2(tagCustomDao.observeTags("vehicle_trip_tag", ViewBindingCreator(12)))
                    .a(ConsumerCallback(TagSaver(tagCustomDao, vehicleId, 2), 21))
            c5.D_2(this@VehicleEditPresenter.tagCustomDao.observeTags("vehicle_tag", ViewBindingCreator(10)))
                    .a(ConsumerCallback(TagSaver(this@VehicleEditPresenter.tagCustomDao, vehicleId, 0), 16))
            tagCustomDao.refreshRevenueTags(vehicle.id)
        }
    }

    override fun setModel(model: ModelWithId?) {
        // A null model starts a new vehicle. Its currency comes from the default locale and stays
        // "EUR" if that lookup throws.
        val vehicle = model as Vehicle? ?: Vehicle().apply {
            var isoSymbol = "EUR"
            try {
                isoSymbol = Currency.getInstance(Locale.getDefault()).toString()
            } catch (ignored: Exception) {
            }
            name = ""
            isMileageMetric = true
            fuelQuantityUnit = "litres"
            currencyIsoSymbol = isoSymbol
            engineType = "pb"
        }
        this.vehicle = vehicle

        vehicleSubject.d(vehicle)
        vehicleTypeSubject.d(FillPresenter.fromTypeId(vehicle.vehicleType))
        nameSubject.d(vehicle.name)
        manufacturerSubject.d(vehicle.manufacturer)
        modelSubject.d(vehicle.model)
        // A stored 0 shows as an empty field, and save() turns the empty field back into 0.
        displacementSubject.d(if (vehicle.displacement == 0) "" else vehicle.displacement.toString())
        val mileageMetric = vehicle.isMileageMetric
        val mileageInHours = vehicle.isMileageInHours
        // Hours wins over metric, so a vehicle with both flags shows as H.
        val value = when {
            mileageInHours -> DistanceUnit.H
            mileageMetric -> DistanceUnit.KM
            else -> DistanceUnit.MILE
        }
        mileageUnitSubject.d(value)
        // 0.0 shows empty; any other value is formatted by decimalFormatProvider.
        initialMileageSubject.d(if (vehicle.initialMileage == 0.0) "" else decimalFormatProvider.getFormat(2).format(vehicle.initialMileage))
        currencySubject.d(vehicle.currencyIsoSymbol)
        licensePlateSubject.d(vehicle.licensePlate)
        vinSubject.d(vehicle.vin)
        yearSubject.d(if (vehicle.year == 0) "" else vehicle.year.toString())
        noteSubject.d(vehicle.note)
        // Same tagSubject("") key that save() reads the purchase date from.
        tagSubject("").d(vehicle.purchaseDate)

        updateNote(vehicle.id, vehicle.id)
    }

    fun tagSubject(tag: String): s5.b<Long?>
            = modelEditDateItemPresenter.subjectFor(tag)

    // True when the vehicle has neither fills nor bills.
    class BothListsEmptyCombiner : W4.c_2<List<*>, List<*>, Boolean> {
        override fun j(t1: List<*>, t2: List<*>): Boolean = t1.isEmpty() && t2.isEmpty()
    }
}
