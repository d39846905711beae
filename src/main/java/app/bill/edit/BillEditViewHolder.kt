package app.bill.edit

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.R
import app.collaborators.PickerAdapter
import app.common.SpinnerSelectionHandler
import app.di2.MotoActivityComponent
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.task2.FiveViewBinding
import javax.inject.Inject

internal class BillEditViewHolder(
    val binding: FiveViewBinding
) : BaseViewHolder(binding.root as ConstraintLayout) {


    @Inject lateinit var billEditPresenter: BillEditPresenter
    @Inject lateinit var activity: FragmentActivity

    /**
     * onViewHolderCreated reads both fields, so they must be set before it runs.
     */
    override fun attachActivity(component: MotoActivityComponent) {
        component as UiComponent
        billEditPresenter = component.activityComponent.billEditPresenterProvider.get()
        activity = component.activityProvider.get()
    }

    override fun onViewHolderCreated(
        parent: ViewGroup,
        viewType: Int
    ) {

        billEditPresenter.recurrence.a(BillEditBinder(this, 0))
        q4.a_2.a(binding.recurrenceRow).a(BillEditClickHandler(this, 0))

        val adapter = PickerAdapter(activity).apply {
            setDropDownViewResource(R.layout.spinner_dropdown_item)
            // Spinner positions follow TaskStatus.values() order, which BillEditBinder relies on
            // to turn a planned flag into an index.
            addAll(TaskStatus.values().asList())
        }
        binding.billEditRecurrenceItemPlannedSpinner.let {
            it.adapter = adapter

            val planned = billEditPresenter.planned
            B6.d.e(planned, planned).a(BillEditBinder(this, 1))

            k8.a_2.b(r4.h_2.a(it))
                    .F(S4.a_2.a())
                    .e(bindToLifecycle())
                    .a(SpinnerSelectionHandler(24, adapter, this))
        }

        // Each planned error shakes the spinner, but only while it is visible.
        billEditPresenter.plannedError.F(S4.a_2.a()).a(BillEditClickHandler(this, 1))
    }

}
