/*
 * Row holder for the bill edit form that wires the presenter's streams to its views.
 * attachActivity must run before onViewHolderCreated, because the latter reads the presenter and
 * activity that attachActivity sets. Recurrence emissions and row clicks go to kind 0 of
 * BillEditBinder and BillEditClickHandler. The planned stream drives kind 1 of the binder, spinner
 * choices go back through SpinnerSelectionHandler, and planned errors shake the spinner.
 */
package app.bill.edit

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.R
import app.collaborators.PickerAdapter
import app.common.SpinnerSelectionHandler
import app.di2.ComponentHolder as MotoActivityComponent
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.task2.FiveViewBinding
import javax.inject.Inject

internal class BillEditViewHolder(
    val binding: FiveViewBinding
) : BaseViewHolder(binding.root as ConstraintLayout) {


    @Inject lateinit var billEditPresenter: BillEditPresenter
    @Inject lateinit var activity: FragmentActivity

    override fun attachActivity(component: MotoActivityComponent) {
        component as UiComponent
        billEditPresenter = component.activityComponent.billEditPresenterProvider.get()
        activity = component.activityProvider.get()
    }

    override fun onViewHolderCreated(
        parent: ViewGroup,
        viewType: Int
    ) {

        billEditPresenter.recurrence.`as`(autoDisposeOnRecycle()).subscribe { BillEditBinder(this, 0)(it) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.recurrenceRow).`as`(autoDisposeOnRecycle<Any>()).subscribe(BillEditClickHandler(this, 0))

        // The adapter lists TaskStatus values in enum order, so spinner positions match the
        // indexes that BillEditBinder looks up.
        val adapter = PickerAdapter(activity).apply {
            setDropDownViewResource(R.layout.spinner_dropdown_item)
            addAll(TaskStatus.values().asList())
        }
        binding.billEditRecurrenceItemPlannedSpinner.let {
            it.adapter = adapter

            val planned = billEditPresenter.planned
            app.rx.RxHelpers.firstElement(planned, planned).`as`(autoDisposeOnRecycle()).subscribe { BillEditBinder(this, 1)(it) }

            // skipInitialValue drops the selection event fired on subscription, so only later
            // selections reach the handler.
            com.jakewharton.rxbinding2.widget.RxAdapterView.itemSelections(it).skipInitialValue()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .`as`(autoDisposeScope<Int>())
                    .subscribe(SpinnerSelectionHandler(24, adapter, this))
        }

        // Error events are observed on the main thread because the handler shakes a view.
        billEditPresenter.plannedError.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).`as`(autoDisposeOnRecycle()).subscribe(BillEditClickHandler(this, 1))
    }

}
