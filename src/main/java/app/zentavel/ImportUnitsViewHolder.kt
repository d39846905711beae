/*
 * Binds one imported fuel name to a fuel type spinner and a quantity unit spinner, each kept in
 * two-way sync with per-name subjects on the import presenter. User picks go into fuelTypeOf and
 * quantityUnitOf for that name, and stored values move the spinners back. Each fuel type value
 * refills the unit spinner with just its group's units. attachActivity must run before setItem,
 * since setItem reads both lateinit fields.
 */
package app.zentavel

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.fuel.FuelCategories.FuelQuantityUnit
import app.fuel.FuelCategories.FuelType
import app.fuel2.LabeledValue
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.zentavel.FourViewsBinding as FourViewBinding
import com.jakewharton.rxbinding2.widget.RxAdapterView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import pl.taltaza.motolog.app.R
import javax.inject.Inject

class ImportUnitsViewHolder(private val binding: FourViewBinding) :
    BaseViewHolder(binding.root) {

    @Inject
    lateinit var activityProvider: ActivityHolder

    @Inject
    lateinit var importDataPresenter: ImportPresenter

    override fun setItem(item: ListItem) {
        this.item = item
        val importFuelItem = item as? ImportFuelItem ?: return

        binding.second.text = importFuelItem.fuelName

        // Fuel type adapter.

        val adapterFuelTypeValues = FuelType.values().map { fuelType ->
            val valueString = activityProvider.activity.getString(fuelType.nameResId)
            LabeledValue(fuelType, valueString, valueString)
        }

        val adapterFuelType = FuelTypeSpinnerAdapter(
            activityProvider.activity,
            R.layout.item_spinner,
            adapterFuelTypeValues
        )
        adapterFuelType.setDropDownViewResource(R.layout.item_spinner_dropdown)

        binding.first.adapter = adapterFuelType

        // skipInitialValue drops the position reported on subscribe, so binding a row does not
        // overwrite the stored type with the first entry. distinctUntilChanged drops repeated
        // positions.
        RxAdapterView.itemSelections(binding.first)
            .skipInitialValue()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeScope())
            .subscribe { position ->
                adapterFuelType.getItem(position)?.let {
                    (importDataPresenter as ImportViewModel)
                        .fuelTypeOf(importFuelItem.fuelName)
                        .onNext(it.value!!)
                }
            }

        (importDataPresenter as ImportViewModel)
            .fuelTypeOf(importFuelItem.fuelName)
            .distinctUntilChanged()
            .`as`(autoDisposeScope())
            .subscribe(::onFuelTypeElementSelected)

        // Units adapter.

        val adapterUnits = QuantityUnitSpinnerAdapter(
            activityProvider.activity,
            R.layout.item_spinner,
            FuelQuantityUnit.values().map { fuelQuantityUnit ->
                val valueString =
                    activityProvider.activity.getString(fuelQuantityUnit.shortResourceId)
                // The spinner starts with every unit. The combineLatest below replaces the list
                // once a fuel type and a unit are both known.
                LabeledValue(fuelQuantityUnit, valueString, valueString)
            }
        )
        adapterUnits.setDropDownViewResource(R.layout.item_spinner_dropdown)

        binding.third.adapter = adapterUnits

        // Same pattern as the fuel type spinner: the initial position is skipped, and a picked
        // unit is stored under this fuel name.
        RxAdapterView.itemSelections(binding.third)
            .skipInitialValue()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeScope())
            .subscribe { position ->
                adapterUnits.getItem(position)?.let {
                    (importDataPresenter as ImportViewModel)
                        .quantityUnitOf(importFuelItem.fuelName)
                        .onNext(it.value!!)
                }
            }


        val presenter = importDataPresenter as ImportViewModel
        // combineLatest emits only after both streams have emitted once, then again on any new
        // value. The fuel type stream has no distinctUntilChanged, so even a repeated type
        // rebuilds the list.
        Observables.combineLatest(
            presenter
                .fuelTypeOf(importFuelItem.fuelName)
                .map(ImportDataMapper(presenter, 2)::invoke),
            (importDataPresenter as ImportViewModel)
                .quantityUnitOf(importFuelItem.fuelName)
                .distinctUntilChanged()
        ) { availableUnits, selectedUnit ->
            // Only the units of the selected fuel type's group are offered.
            @Suppress("UNCHECKED_CAST")
            val units = availableUnits as List<LabeledValue<FuelQuantityUnit>>
            adapterUnits.clear()
            adapterUnits.addAll(units)
            // Example: for a new list [A, B] with stored unit B, position is 1 and the spinner
            // moves there. A stored unit outside the group gives -1, and the selection is left
            // alone.
            val position = units.indexOfFirst { it.value == selectedUnit }
            if (position >= 0) {
                binding.third.setSelection(position)
            }
        }
            .`as`(autoDisposeScope())
            .subscribe()
    }



    /**
     * Moving the spinner makes its selection listener push the same type back. The
     * distinctUntilChanged in front of this subscriber drops that echo.
     */
    private fun onFuelTypeElementSelected(fuelType: FuelType) {
        // The adapter lists the fuel types in declaration order.
        binding.first.setSelection(fuelType.ordinal)
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).also {
            activityProvider = it.activityHolderProvider.get()
            // The import presenter must be an ImportViewModel, since every use in setItem casts
            // it.
            importDataPresenter = it.importComponent.importDataPresenterProvider.get()
        }

    }
}
