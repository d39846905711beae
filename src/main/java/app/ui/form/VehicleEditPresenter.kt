/*
 * Holds the vehicle edit form's state as one Rx subject per field. setModel fills the subjects
 * from a vehicle, and save writes them back and stores the vehicle with its tags. setModel must
 * run first, because save, deleteVehicle and onDeleteConfirmed do nothing while vehicle is null.
 * vehicleSubject drives vehicleFlow and observeItems through VehicleStateMapper, and switchMap
 * moves both to new streams each time a vehicle is set. Deleting asks for the vehicle's exact
 * name, then deletes it and closes the activity.
 */
package app.ui.form

import com.jakewharton.rxrelay2.PublishRelay
import pl.taltaza.motolog.app.ui.common.ExitAwarePresenter
import android.widget.Toast
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import app.di3.ActivityHolder
import app.fuel.ActivityNavigator
import app.recycler.ListItem
import form.AddAttachmentItem
import app.analytics2.FirebaseAnalyticsTracker
import app.bill.BillRepository
import app.callbacks2.AttachmentActions
import app.callbacks2.AttachmentViewModel
import app.dal.fill.FillCollection
import app.tags.TagSaver
import app.tags.VehicleTagRepository
import app.ui.TagSubjectStore
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import pathutil.FuelUnitConstants
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.tag.Tag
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
) : BasePresenter(), FormPresenter, ExitAwarePresenter, AttachmentActions by attachmentItemPresenter {

    /**
     * The vehicle being edited. setModel replaces it, and save mutates this same object before
     * storing it.
     */
    var vehicle: Vehicle? = null

    val vehicleSubject: io.reactivex.processors.BehaviorProcessor<@JvmSuppressWildcards Vehicle>
            = io.reactivex.processors.BehaviorProcessor.create()
    /**
     * Mode 0 of VehicleStateMapper gives true for a vehicle without a valid id. Otherwise it gives
     * true only while the vehicle's fills and bills are both empty.
     */
    val vehicleFlow: io.reactivex.Flowable<@JvmSuppressWildcards Boolean>
            = vehicleSubject.switchMap { VehicleStateMapper(this, 0).invoke(it) as org.reactivestreams.Publisher<Boolean> }
    /**
     * The subjects start at defaults, so the form has values before setModel. Text fields hold raw
     * strings that save parses: displacement "1600" saves 1600, and "abc" saves 0.
     */
    val vehicleTypeSubject: io.reactivex.subjects.BehaviorSubject<VehicleType> = io.reactivex.subjects.BehaviorSubject.createDefault(VehicleType.CAR)
    val nameSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    val initialMileageSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    val manufacturerSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    val modelSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    val displacementSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    val mileageUnitSubject: io.reactivex.subjects.BehaviorSubject<DistanceUnit> = io.reactivex.subjects.BehaviorSubject.createDefault(DistanceUnit.KM)
    val currencySubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault(FuelUnitConstants.currencies[0])
    val licensePlateSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    val vinSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    val yearSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    val noteSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")
    /**
     * A BehaviorProcessor starting at false, so ActionViewHolder's subscription gets a value at
     * once.
     */
    val savingSubject: io.reactivex.processors.BehaviorProcessor<Boolean> = io.reactivex.processors.BehaviorProcessor.createDefault(false)
    // The fuel rows of the form (form.FuelTypeItem, form.VolumeUnitItem): the vehicle's engineType and
    // fuelQuantityUnit, which setModel gives a new vehicle ("pb", "litres").
    val engineTypeSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("pb")
    val fuelQuantityUnitSubject: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("litres")
    // Flipped by the form's action row (ActionViewHolder).
    val toggleSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = io.reactivex.subjects.BehaviorSubject.createDefault(false)

    @Inject
    lateinit var activityHolder: ActivityHolder

    /**
     * Mode 1 of VehicleStateMapper gives a stored vehicle's write permission, false on error, and
     * true for a new vehicle. Once deleted is set, values stop reaching the form.
     */
    override fun observeItems(): io.reactivex.Flowable<Boolean> {
        return vehicleSubject.switchMap { VehicleStateMapper(this, 1).invoke(it) as org.reactivestreams.Publisher<Boolean> }
                .filter { !deleted }
    }

    /** Set once the form's delete row has deleted the vehicle. */
    @Volatile var deleted = false

    /**
     * Copies every field subject into the vehicle, with defaults for null or unparsable values,
     * then stores it and saves its tags. The analytics event is logged only while the id is not
     * yet valid. Does nothing before setModel.
     */
    override fun save() {
        vehicle?.let { vehicle ->
            if (!vehicle.idValid) {
                val bundle = Bundle()
                analytics.logEvent("VEHICLE_ADDED", bundle)
            }
            vehicle.vehicleType = (vehicleTypeSubject.value ?: VehicleType.CAR).vehicleTypeId
            vehicle.name = nameSubject.value ?: ""
            vehicle.manufacturer = manufacturerSubject.value ?: ""
            vehicle.model = modelSubject.value ?: ""
            vehicle.displacement = displacementSubject.value?.toIntOrNull() ?: 0
            (mileageUnitSubject.value ?: DistanceUnit.KM).let { unit ->
                vehicle.isMileageMetric = unit.isMetric
                vehicle.isMileageInHours = unit.isHours
            }
            // "12.5" saves 12.5, and an empty or unparsable field saves 0.0.
            vehicle.initialMileage = initialMileageSubject.value?.toDoubleOrNull() ?: 0.0
            vehicle.currencyIsoSymbol = currencySubject.value ?: FuelUnitConstants.currencies[0]
            vehicle.licensePlate = licensePlateSubject.value ?: ""
            vehicle.vin = vinSubject.value ?: ""
            vehicle.year = yearSubject.value?.toIntOrNull() ?: 0
            vehicle.note = noteSubject.value ?: ""
            // engineType and fuelQuantityUnit are copied as they are, null included. setModel
            // shows a null as "pb" and "litres".
            vehicle.engineType = engineTypeSubject.value
            vehicle.fuelQuantityUnit = fuelQuantityUnitSubject.value
            // The purchase date is kept in the TagSubjectStore subject for key "". With no value,
            // the current time is saved.
            vehicle.purchaseDate = tagSubject("").value ?: System.currentTimeMillis()

            vehicleDao.saveTask(vehicle)
            addItem(vehicle)
            val vehicleId = vehicle.id
            // The user's trip and vehicle tags (every Tag passes the filter) are saved for this vehicle.
            tagCustomDao.observeTags("vehicle_trip_tag") { tag -> tag as Tag; true }.firstOrError()
                    .subscribe { tags -> TagSaver(tagCustomDao, vehicleId, 2).invoke(tags) }
            // firstOrError takes only the first tag list, so each TagSaver runs once per save. A
            // stream that ends empty gives an error instead.
            this@VehicleEditPresenter.tagCustomDao.observeTags("vehicle_tag") { tag -> tag as Tag; true }.firstOrError()
                    .subscribe { tags -> TagSaver(this@VehicleEditPresenter.tagCustomDao, vehicleId, 0).invoke(tags) }
            tagCustomDao.refreshRevenueTags(vehicle.id)
        }
    }

    /**
     * Refreshing writes the vehicle, exactly as save does.
     */
    override fun refresh() = save()

    /**
     * Loads model into vehicle and into every field subject. A null model gives a new Vehicle
     * whose currency comes from the default locale, or EUR when getInstance fails. Zero numbers
     * show as empty fields. Clearing deleted lets observeItems emit again.
     */
    override fun setModel(model: ModelWithId?) {
        deleted = false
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

        vehicleSubject.onNext(vehicle)
        vehicleTypeSubject.onNext(VehicleType.VehicleTypeCompanion.fromId(vehicle.vehicleType))
        nameSubject.onNext(vehicle.name)
        manufacturerSubject.onNext(vehicle.manufacturer)
        modelSubject.onNext(vehicle.model)
        displacementSubject.onNext(if (vehicle.displacement == 0) "" else vehicle.displacement.toString())
        val mileageMetric = vehicle.isMileageMetric
        val mileageInHours = vehicle.isMileageInHours
        // Hours wins over the metric flag, so a vehicle with both flags set shows H.
        val value = when {
            mileageInHours -> DistanceUnit.H
            mileageMetric -> DistanceUnit.KM
            else -> DistanceUnit.MILE
        }
        mileageUnitSubject.onNext(value)
        initialMileageSubject.onNext(if (vehicle.initialMileage == 0.0) "" else decimalFormatProvider.decimalFormat(2).format(vehicle.initialMileage))
        currencySubject.onNext(vehicle.currencyIsoSymbol)
        licensePlateSubject.onNext(vehicle.licensePlate)
        vinSubject.onNext(vehicle.vin)
        yearSubject.onNext(if (vehicle.year == 0) "" else vehicle.year.toString())
        noteSubject.onNext(vehicle.note)
        engineTypeSubject.onNext(vehicle.engineType ?: "pb")
        fuelQuantityUnitSubject.onNext(vehicle.fuelQuantityUnit ?: "litres")
        tagSubject("").onNext(vehicle.purchaseDate)

        updateNote(vehicle.id, vehicle.id)
    }

    /**
     * The form's rows in VehicleEditFragment's order: the fixed top rows, one row per attachment, the add-attachment
     * row, then the bottom rows. [editable] is vehicleFlow's value; the unit rows read vehicleFlow themselves.
     */
    fun buildItems(
        topItems: List<ListItem>,
        attachments: List<*>,
        addAttachmentItem: AddAttachmentItem,
        editable: Boolean,
        bottomItems: List<ListItem>
    ): List<ListItem> {
        // Copies topItems, so the caller's list is untouched. filterIsInstanceTo keeps only the
        // ListItem attachments. For example, 3 top rows, attachments [a, null, b] and 2 bottom
        // rows give 3 + 2 + 1 + 2 = 8 rows.
        val items = ArrayList<ListItem>(topItems)
        attachments.filterIsInstanceTo(items)
        items.add(addAttachmentItem)
        items.addAll(bottomItems)
        return items
    }

    /** The toolbar's save item saves the vehicle and closes the screen. */
    /** The attachments selected by a long press, for the list's selection. */
    val selectionRequests: PublishRelay<Set<String>> = PublishRelay.create()

    /** An attachment tile's tap (kind 0) opens it in the viewer; its long press (kind 1) selects it. */
    @Suppress("UNCHECKED_CAST")
    fun onItemLongClicked(event: Any) {
        // Any kind other than 0 counts as a long press. Opening an attachment needs
        // attachmentItemPresenter to be an AttachmentViewModel.
        val (kind, fileId) = event as Pair<Int, String>
        if (kind == 0) (attachmentItemPresenter as AttachmentViewModel).openAttachment(fileId) else selectionRequests.accept(setOf(fileId))
    }

    /**
     * Only the save item is handled; other items return false. save runs before finish, so the
     * vehicle is written before the activity closes.
     */
    fun onMenuItemClicked(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_save) {
            return false
        }
        save()
        activityHolder.activity?.finish()
        return true
    }

    /**
     * Closes the activity without saving.
     */
    fun onClickExit() {
        activityHolder.activity?.finish()
    }

    /**
     * The form's delete row: the same confirmation as the vehicle list's, the vehicle's name typed into an input
     * dialog; [onDeleteConfirmed] gets the text.
     */
    fun deleteVehicle(activity: FragmentActivity?) {
        // Shows no dialog when no vehicle is loaded or the activity is null.
        val vehicle = vehicle ?: return
        if (activity == null) return
        ActivityNavigator.showInputDialog(activity, 1, "", activity.getString(R.string.delete_vehicle),
                activity.getString(R.string.delete_vehicle_x, vehicle.name), DELETE_VEHICLE_DIALOG_TAG)
    }

    /**
     * Deletes the vehicle when [name] is its name and closes the screen; anything else deletes nothing, and the
     * row's message (what to type) shows again.
     */
    fun onDeleteConfirmed(name: String?): Boolean {
        val vehicle = vehicle ?: return false
        // The typed name must match exactly, case included. For a vehicle named "Golf", typing
        // "golf" or null keeps the vehicle. A vehicle without a valid id is never deleted.
        if (!vehicle.idValid || vehicle.name != name) {
            activityHolder.activity?.let { Toast.makeText(it, it.getString(R.string.delete_vehicle_x, vehicle.name), Toast.LENGTH_LONG).show() }
            return false
        }
        // the vehicle's access goes with it: the form closes as deleted, not as no longer available
        deleted = true
        vehicleDao.deleteVehicle(vehicle)
        activityHolder.activity?.finish()
        return true
    }

    /**
     * Unchecked cast: the subject for the key must hold Long? values, as it does for key "" in
     * setModel and save.
     */
    @Suppress("UNCHECKED_CAST")
    fun tagSubject(tag: String): io.reactivex.subjects.BehaviorSubject<Long?>
            = modelEditDateItemPresenter.subjectFor(tag) as io.reactivex.subjects.BehaviorSubject<Long?>

    companion object {
        const val DELETE_VEHICLE_DIALOG_TAG = "DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG"
    }

    // True when the vehicle has neither fills nor bills.
    class BothListsEmptyCombiner : io.reactivex.functions.BiFunction<List<*>, List<*>, Boolean> {
        /**
         * For example, no fills and one bill give false.
         */
        override fun apply(t1: List<*>, t2: List<*>): Boolean = t1.isEmpty() && t2.isEmpty()
    }

    // the exit dialog's answers (ExitDialogResultHandler): Yes leaves without saving, No saves
    override val exitBackRelay: PublishRelay<Any> = PublishRelay.create()
    override val exitUpRelay: PublishRelay<Any> = PublishRelay.create()
    /**
     * The exit dialog's save answer saves without closing the activity here.
     */
    override fun onExitDialogAlternative() = save()
}
