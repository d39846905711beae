/*
 * Shows the bill's fulfilled mode in a spinner and keeps it in step with BillEditPresenter. inject
 * must run before bind, because bind reads billEditPresenter and the inherited fields that inject
 * fills. bind fills the spinner with the FulfilledMode values and feeds the presenter's
 * fulfilledMode stream to an ActionDispatcher. It routes the user's selections to an ActionLambda
 * that holds the adapter, and closes the spinner whenever spinnerHideEvents emits. Every
 * subscriber is a CallbackAdapter, whose integer picks the branch of accept that runs.
 */
package app.bill.edit

import android.view.ViewGroup
import android.widget.Spinner
import app.auth3.ActionDispatcher
import app.bill.edit.BillEditSection
import app.bill.form.BillEditSpinnerBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.lambda.ActionLambda
import app.rx.RxUtils
import app.ui.widget.SimpleSpinnerAdapter
import com.jakewharton.rxbinding3.widget.itemSelections
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.motolog.app.R
import javax.inject.Inject

class BillEditSpinnerViewHolder(
    val spinnerBinding: BillEditSpinnerBinding
) : BillEditSection(spinnerBinding) {
    
    @Inject
    lateinit var billEditPresenter: BillEditPresenter

    /**
     * The cast throws ClassCastException unless the holder is a UiComponent. After it, the smart
     * cast lets the block read the screen, app and activity providers, and each get() fills one
     * inherited field or billEditPresenter.
     */
    override fun inject(component: ComponentHolder) {
        component as UiComponent
        run {
            val ui = component
            val screen = ui.screenComponent
            presenter = screen.sectionPresenterProvider.get()
            billRep = ui.appComponent.billRepProvider.get()
            datePresenter = screen.datePickerPresenterProvider.get()
            activity = ui.activityProvider.get()

            billEditPresenter = screen.billEditPresenterProvider.get()
        }
    }

    override fun bind(parent: ViewGroup, viewType: Int) {
        val adapter = SimpleSpinnerAdapter(context())
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        // The adapter lists the constants in the order of FulfilledMode.values(), so a spinner
        // position is the index of a constant in that list.
        adapter.addAll(FulfilledMode.values().toList())

        val binding = spinnerBinding
        (binding.content.billEditItemFulfilledSpinner as Spinner).adapter = adapter

        // hide() hands the subscriber only the observable side of fulfilledMode.
        val fulfilledModes = billEditPresenter.fulfilledMode.hide()
        fulfilledModes.subscribe(CallbackAdapter(ActionDispatcher(this, 27), 1))

        // Selections are delivered on the main thread and bound to observeScheduler() before they
        // reach the ActionLambda.
        val spinnerObservable =
            RxUtils.asObservable((binding.content.billEditItemFulfilledSpinner as Spinner).itemSelections())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(observeScheduler())
        spinnerObservable.subscribe(CallbackAdapter(ActionLambda(20, adapter, this), 2))

        // Kind 3 in CallbackAdapter ignores the event and closes this holder's spinner through
        // ViewUtils.hideSpinner, which touches the view and so needs the main thread.
        billEditPresenter.spinnerHideEvents.observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackAdapter(this, 3))
    }
}
