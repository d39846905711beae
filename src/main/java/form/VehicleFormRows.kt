package form

import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.fuel.ActivityNavigator
import app.fuel.FuelCategories
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.ui.form.VehicleEditPresenter
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.R

/*
 * The rows of the vehicle edit form (VehicleEditFragment) that the tree has no class for. The name, type, make,
 * model and distance-unit rows are the form rows of app.ui.form; these add the fuel, volume unit, settings,
 * archive and delete rows. Each row's view type is its layout, as for every ListItem.
 */

/** A row with a title; [kind] picks what a click on it does (see [VehicleFormRowHolder]). */
abstract class VehicleFormRow(private val kind: Int, private val titleRes: Int) : ListItem {
    override fun id(): String = javaClass.simpleName

    override fun getLayoutId(): Int = R.layout.form_vehicle_action_row

    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        VehicleFormRowHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.form_vehicle_action_row, parent, false),
            kind,
            titleRes
        )
    }

    override fun isContentTheSame(other: ListItem): Boolean = other.id() == id()

    // Rows of one layout differ by their class, so each class gets its own view type (the layout id plus a kind would
    // meet the spinner rows' types, whose layout id follows this one).
    override fun viewType(): Int = javaClass.name.hashCode()
}

class AddAttachmentItem : VehicleFormRow(0, R.string.form_add_attachment)

class DisplaySettingsItem : VehicleFormRow(1, R.string.form_display_settings)

class TripSettingsItem : VehicleFormRow(2, R.string.form_trip_settings)

class ConsumptionUnitItem : VehicleFormRow(3, R.string.form_consumption_unit)

class ArchiveVehicleItem : VehicleFormRow(4, R.string.form_archive_vehicle)

class TankCapacityItem : VehicleFormRow(5, R.string.form_tank_capacity)

class DeleteVehicleItem : VehicleFormRow(6, R.string.delete_vehicle)

class VehicleFormRowHolder(view: View, private val kind: Int, private val titleRes: Int) : BaseViewHolder(view) {
    @Inject
    lateinit var presenter: VehicleEditPresenter

    @Inject
    lateinit var activityHolder: ActivityHolder

    @Inject
    lateinit var navigator: ActivityNavigator

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        itemView.findViewById<TextView>(R.id.form_row_title)!!.setText(titleRes)
        itemView.setOnClickListener {
            val activity = activityHolder.activity
            when (kind) {
                0 -> presenter.attachmentItemPresenter.showMenu(activity as LifecycleObserverActivity?)
                1 -> navigator.openVehicleDisplaySettings(activity)
                2 -> presenter.vehicle?.let { navigator.openTripSettings(activity, it) }
                // The model keeps no consumption unit, archive flag or tank capacity: these rows show their title.
                6 -> presenter.deleteVehicle(activity)
                else -> Unit
            }
        }
    }
}

/** A spinner row over [values] (their ids), bound both ways to [subject]. */
abstract class VehicleFormSpinnerRow(private val kind: Int, private val index: Int) : ListItem {
    override fun id(): String = javaClass.simpleName + index

    override fun getLayoutId(): Int = R.layout.form_vehicle_spinner_row

    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        VehicleFormSpinnerHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.form_vehicle_spinner_row, parent, false),
            kind
        )
    }

    override fun isContentTheSame(other: ListItem): Boolean = other.id() == id()

    override fun viewType(): Int = javaClass.name.hashCode()
}

/** The vehicle's fuel type (Vehicle.engineType). */
class FuelTypeItem : VehicleFormSpinnerRow(0, 0)

/** The vehicle's fuel quantity unit (Vehicle.fuelQuantityUnit); [index] tells rows of one form apart. */
class VolumeUnitItem(index: Int) : VehicleFormSpinnerRow(1, index)

class VehicleFormSpinnerHolder(view: View, private val kind: Int) : BaseViewHolder(view) {
    @Inject
    lateinit var presenter: VehicleEditPresenter

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        val context = itemView.context
        val ids: List<String>
        val names: List<String>
        val subject: BehaviorSubject<String>
        if (kind == 0) {
            ids = FuelCategories.FuelType.values().map { it.fuelTypeSymbol }
            names = FuelCategories.FuelType.values().map { context.getString(it.nameResId) }
            subject = presenter.engineTypeSubject
            itemView.findViewById<TextView>(R.id.form_row_title)!!.setText(R.string.form_fuel_type)
        } else {
            ids = FuelCategories.FuelQuantityUnit.values().map { it.fuelQuantityUnitSymbol }
            names = FuelCategories.FuelQuantityUnit.values().map { context.getString(it.prettyLongResourceId) }
            subject = presenter.fuelQuantityUnitSubject
            itemView.findViewById<TextView>(R.id.form_row_title)!!.setText(R.string.form_volume_unit)
        }
        val spinner = itemView.findViewById<Spinner>(R.id.form_row_spinner)!!
        spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, names)
        subject.`as`(autoDisposeOnRecycle<String>()).subscribe { id ->
            val position = ids.indexOf(id)
            if (position >= 0 && spinner.selectedItemPosition != position) spinner.setSelection(position)
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (subject.value != ids[position]) subject.onNext(ids[position])
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }
}
