/*
 * Binds the header's vehicle-detail checkboxes to the presenter's headerItems in both directions.
 * New headerItems values tick the boxes through CheckBoxStateFunction. Each box's toggles go back
 * through setItemChecked, which emits a new headerItems set. attachActivity must run before
 * setItem, because setItem reads presenter and locale.
 */
package tripreport

import android.widget.CheckBox

import androidx.constraintlayout.widget.ConstraintLayout

import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.changelog.capitalizeFirst
import app.changelog.getTimeUnitName
import app.di2.ComponentHolder
import app.di2.ProvideLocaleFactory
import app.di2.UiComponent
import app.report.VehicleField
import app.viewbinding.DetailsBinding

import com.jakewharton.rxbinding2.widget.RxCompoundButton

import io.reactivex.Observable
import io.reactivex.rxjava3.core.BackpressureStrategy

import java.util.Locale

import javax.inject.Inject

class ReportFieldsViewHolder(val binding: DetailsBinding) : BaseViewHolder(binding.root as ConstraintLayout) {

    @Inject lateinit var presenter: IndexedProvider
    @Inject lateinit var locale: Locale

    override fun setItem(item: ListItem) {
        super.setItem(item)

        if (item is EmptyItem) {
            (binding.year as CheckBox).text = (binding.root as ConstraintLayout).context.getTimeUnitName("YEAR")
                .lowercase(locale).capitalizeFirst(locale)

            // Pairs each checkbox with the VehicleField it stands for. The same map drives both
            // the ticking and the toggle reports.
            val items = mapOf(
                (binding.name as CheckBox) to VehicleField.NAME,
                (binding.manufacturer as CheckBox) to VehicleField.MANUFACTURER,
                (binding.model as CheckBox) to VehicleField.MODEL,
                (binding.year as CheckBox) to VehicleField.YEAR,
                (binding.displacement as CheckBox) to VehicleField.DISPLACEMENT,
                (binding.licensePlate as CheckBox) to VehicleField.LICENSE_PLATE,
                (binding.vin as CheckBox) to VehicleField.VIN
            )

            val state = (presenter as TripReportEditPresenter).headerItems
            val checkBoxStates = CheckBoxStateFunction(items, 0)
            // This subscription is made before the toggle listeners. headerItems replays its
            // current set at once, so the boxes already match it when checkedChanges reports their
            // initial state. That echo then leaves headerItems unchanged instead of clearing the
            // stored fields.
            Observable.fromPublisher(state.toFlowable(BackpressureStrategy.LATEST)).`as`(autoDisposeScope()).subscribe { checkBoxStates(it) }

            // Every toggle, including the state RxBinding emits on subscribe, calls setItemChecked
            // with the field's enum name. Re-ticking from the resulting headerItems emission sets
            // the same state again and raises no further change.
            items.forEach { entry ->
                entry.key
                    .let { RxCompoundButton.checkedChanges(it) }
                    .`as`(autoDisposeScope())
                    .subscribe { isChecked ->
                        (presenter as TripReportEditPresenter).setItemChecked(entry.value.name, isChecked)
                    }
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        presenter = component.appComponent.commonDialogFactory.get() as IndexedProvider
        locale = ProvideLocaleFactory.provideLocale(component.uiModule)
    }
}
