/*
 * Drives the read-only fiscal-year start field. A tap on the row opens a date picker, and picked
 * dates come back through the picker relays into EditStartDateAction, which updates the presenter.
 * Each value of the presenter's fiscalYearStart stream is then formatted and written into the
 * field by EditFieldAction. attachActivity assigns all four lateinit fields from the component and
 * must run before setItem, which reads them.
 */
package tripreport

import app.consumers.ButtonGroupBinding

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.changelog.setDoneActionListener
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import javax.inject.Inject

class FiscalYearViewHolder(val binding: ButtonGroupBinding) : BaseViewHolder(binding.root) {
    override fun attachActivity(component: ComponentHolder) {
        val uiComponent = component as UiComponent
        val activityComponent = uiComponent.activityComponent
        presenter = activityComponent.reportActionsProvider.get()
        navigationHelper = uiComponent.appComponent.billingRepository.get()
        dateTimePickerDialogPresenter = activityComponent.datePickerRelaysProvider.get()
        activity = uiComponent.activityRef.get()
    }


    @Inject
    lateinit var presenter: ReportActions

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var dateTimePickerDialogPresenter: DatePickerRelays

    @Inject
    lateinit var activity: FragmentActivity

    override fun setItem(item: ListItem) {
        this.item = item
        binding.editText.setDoneActionListener()
        // Receives picker results for the same tag that the click handler below passes when it
        // opens the dialog, and hands them to EditStartDateAction on the main thread.
        dateTimePickerDialogPresenter.dateEventsFor(PERIOD_TYPE_FISCAL_YEAR_DATE_PICKER_DIALOG_FRAGMENT_TAG)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeScope())
            .subscribe(EditStartDateAction(this))


        val defPresenter = presenter as TripReportDefPresenter
        defPresenter.fiscalYearStart
            .map { defPresenter.formatFiscalYearStart(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeScope())
            .subscribe(EditFieldAction(this))
        RxView.clicks(binding.container)
            .`as`(autoDisposeScope())
            .subscribe {
                // When no start is stored yet, the picker opens at epoch millisecond 0.
                dateTimePickerDialogPresenter.showDatePickerDialog(
                    activity,
                    (presenter as TripReportDefPresenter).fiscalYearStart.value ?: 0L,
                    0L,
                    PERIOD_TYPE_FISCAL_YEAR_DATE_PICKER_DIALOG_FRAGMENT_TAG
                )
            }
    }

    /**
     * With no movement method and no key listener the user can't type into the field; its text is
     * set by EditFieldAction.
     */
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        binding.editText.movementMethod = null
        binding.editText.setKeyListener(null)
    }

    companion object {
        const val PERIOD_TYPE_FISCAL_YEAR_DATE_PICKER_DIALOG_FRAGMENT_TAG = "PERIOD_TYPE_FISCAL_YEAR_DATE_PICKER_DIALOG_FRAGMENT_TAG"
    }
}
