package app.bill.edit

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import app.callbacks.AdapterCallback
import app.changelog.setDoneActionListener
import app.collaborators.MappingFunction
import app.collaborators.PickerAdapter
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.PreferenceStore
import app.lambda.ActionLambda
import app.mapper.DelegatingCallback
import app.recycler.ListItem
import app.ui.BillEditMileageBindingWrapper
import app.ui.MultiViewHolder
import app.ui.ValidityCombiner
import app.ui.VehicleDataMapper
import f5.i0_2
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.bindText
import pl.taltaza.motolog.app.ui.common.subscribeTextChanges

/**
 * The injected fields are set in attachActivity, which must run before onViewHolderCreated or
 * setItem; earlier access throws.
 */
class BillEditSection(val binding8: BillEditMileageBindingWrapper) : MultiViewHolder(binding8) {
    @Inject
    lateinit var activity: FragmentActivity
    @Inject
    lateinit var presenter: BillEditPresenter
    @Inject
    lateinit var rxPref: PreferenceStore

    /**
     * component must be a UiComponent, otherwise this throws ClassCastException.
     */
    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).apply {
            activity = activityProvider.get()
            presenter = screenComponent.billEditPresenterProvider.get()
            rxPref = appComponent.rxPrefProvider.get()
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        (binding8.binding.currencyInput as InstantAutoCompleteTextView).setDoneActionListener()
        Q4.s_2.o(
                rxPref.billEditPreference.asObservable(),
                presenter.tagsSubject,
                com.google.android.gms.common.api.internal.H_2(this, 23)
        ).b()
    }

    override fun setItem(listItem: ListItem?) {
        super.setItem(listItem)
        // A null item only runs the base setItem; items other than TaskItem get no bindings.
        val item = listItem ?: return
        if (item is TaskItem) {
            // A new adapter is created and set on each bind.
            val arrayAdapter = PickerAdapter(activity, R.layout.view_autocomplete_emoji_item, 6)

            (binding8.binding.currencyInput as InstantAutoCompleteTextView).setAdapter(arrayAdapter)

            val currencyPresenter = presenter.currencyPresenter
            currencyPresenter.vehicleHolder.vehicleFlowable
                    .H(ActionLambda(VehicleDataMapper(currencyPresenter, 1), 9))
                    .B(S4.a_2.a())
                    .i(lifecycleScope)
                    .a(FunctionAdapter(AdapterCallback(21, arrayAdapter, this), 7))

            val rateText = f5.G_2(presenter.currencyPresenter.timeSubject, FunctionAdapter(DelegatingCallback(7), 8), 2)
            // The rate field both shows timeSubject and, below, writes parsed edits back into it,
            // so the two stay in step through the subject.
            bindText(rateText, binding8.binding.rateInput as AppCompatEditText, lifecycleScope)
            subscribeTextChanges(binding8.binding.rateInput as AppCompatEditText, lifecycleScope, BillEditFieldHandler(this, 0))

            val currency = presenter.currencyPresenter
            val vehicleCurrency = f5.G_2(
                    d5.D_2(currency.vehicleHolder.vehicleFlowable, 6),
                    ActionLambda(MappingFunction(8), 10),
                    2
            ).F(S4.a_2.a())
            // Combines vehicle currency, the selected currency from dateSubject and the rate from
            // timeSubject; ValidityCombiner's result reaches BillEditFieldHandler index 1, which
            // casts it to FlagPair to show or focus the rate field.
            val combined = Q4.s_2.n(
                    vehicleCurrency,
                    currency.dateSubject.F(S4.a_2.a()),
                    currency.timeSubject.F(S4.a_2.a()),
                    ValidityCombiner())
            i0_2(combined, TimeUnit.MILLISECONDS, r5.a_2.b)
                    .F(S4.a_2.a())
                    .e(lifecycleScope)
                    .a(FunctionAdapter(BillEditFieldHandler(this, 1), 9))
        }
    }
}
