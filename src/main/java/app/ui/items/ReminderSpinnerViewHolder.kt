/*
 * Shows a header chosen by BooleanHeaderItem.showWarning, plus a spinner listing every
 * StoragePaths value that is kept in two-way sync with ReminderPresenterImpl.selectionSubject.
 * onViewHolderCreated fills the spinner and subscribes both directions through
 * SpinnerSelectionCallback: kind 0 moves the spinner to the subject's value, and kind 1 sends the
 * chosen position back. Because it reads activity and presenter, attachActivity must have run
 * before the holder is created. The presenter must be a ReminderPresenterImpl for the casts to
 * hold.
 */
package app.ui.items

import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import app.bill.BillDetailBinding
import app.changelog.setVisible
import app.collaborators.PickerAdapter
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.PreferenceStore
import app.fuel2.LabeledValue
import app.overview.DispatchingCallback
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.reminder.ReminderPresenter
import app.reminder.ReminderPresenterImpl
import app.reminder.StoragePaths
import app.rx.observeSubject
import app.rx.toSelectionStream
import pl.taltaza.motolog.app.R
import javax.inject.Inject

/**
 * Displays a spinner with view paths.
 */
class ReminderSpinnerViewHolder(val binding: BillDetailBinding)
    : BaseViewHolder(binding.rootView as ConstraintLayout) {

    @Inject lateinit var navigationHelper: PreferenceStore
    @Inject lateinit var activity: FragmentActivity
    @Inject lateinit var presenter: ReminderPresenter

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item is BooleanHeaderItem) {
            // With the warning, the group is hidden and only the header shows the recommendation
            // text. Without it, the group is shown and the two lines are numbered 1 and 2.
            if (item.showWarning) {
                (binding.group as Group).setVisible(false)
                (binding.header as TextView).text = activity.getString(R.string.follow_recommendations)
            } else {
                (binding.group as Group).setVisible(true)
                (binding.noHeader as TextView).text = "1. ${activity.getString(R.string.vehicle_view)}"
                (binding.header as TextView).text = "2. ${activity.getString(R.string.follow_recommendations)}"
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        navigationHelper = component.appComponent.vehicleRepository.get() as PreferenceStore
        activity = component.activityProvider.get() as FragmentActivity
        presenter = component.presenterComponent.revenueProvider.get() as ReminderPresenter
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        // Labels follow enum order and use each path's localized name for both strings, so a
        // spinner position equals the enum ordinal that SpinnerSelectionCallback relies on in both
        // directions.
        val labels = StoragePaths.values().map {
            val name = it.nameProvider(activity) as String
            LabeledValue(it, name, name)
        }
        val items = PickerAdapter(activity,
                R.layout.dr_picker_selected_item,
                labels,
                1)
        items.setDropDownViewResource(R.layout.dr_picker_header)
        (binding.spinner as Spinner).adapter = items

        (presenter as ReminderPresenterImpl).selectionSubject.run {
            observeSubject(this, this)
                    .n(S4.a_2.a())
                    .f(autoDisposeOnRecycle())
                    .a(DispatchingCallback(SpinnerSelectionCallback(this@ReminderSpinnerViewHolder, 0), 26))
        }

        toSelectionStream(r4.h_2.a(binding.spinner as Spinner))
                .e(autoDisposeOnRecycle())
                .a(DispatchingCallback(SpinnerSelectionCallback(this, 1), 27))
    }
}
