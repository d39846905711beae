/*
 * Runs the bill edit screen: an attachment grid, a toolbar with the bill menu, and a floating
 * action button. onViewCreated builds the adapter and grid layout, inflates the menu and hands the
 * toolbar to the shared ToolbarHolder. onResume then subscribes to presenter subjects, adapter
 * relays and fab clicks, sending each to BillEditActionHandler or BillEditToolbarListener with an
 * integer selector. onResume reads the adapter and toolbar set earlier, so it depends on
 * onViewCreated running first, which the fragment lifecycle provides.
 */
package pl.taltaza.motolog.app.ui.bill.edit

import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.uber.autodispose.ObservableSubscribeProxy
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import app.callbacks2.AttachmentViewModel
import app.bill.edit.BillEditActionHandler
import app.bill.edit.BillEditPresenter
import app.bill.edit.BillEditToolbarListener
import app.binding.CoordinatorScreenBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ComponentHolder
import io.reactivex.functions.BiFunction
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.common.model.bill.Bill
import app.fuel.PreferenceStore
import app.recycler.ItemAdapter
import app.changelog.createSpanGridLayoutManager
import app.vehicle.ui.BackPressClickListener
import app.vehicle.ui.ToolbarHolder

class BillEditFragment : BaseModelFragment<Bill>() {

    companion object {
        const val TAG = "BILL_EDIT_FRAGMENT_TAG"
    }

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var helper: PreferenceStore

    @Inject
    lateinit var presenter: BillEditPresenter

    @Inject
    lateinit var toolbarSetup: ToolbarHolder

    lateinit var adapter: ItemAdapter

    lateinit var binding: CoordinatorScreenBinding

    var actionMode: ActionMode? = null

    /**
     * Throws ClassCastException unless the injector is a MotoActivityComponent.
     */
    override fun inject(injector: Any) {
        (injector as MotoActivityComponent).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CoordinatorScreenBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        val toolbarHo = toolbarSetup
        val host = activity as BaseActivity
        toolbarHo.toolbar?.setNavigationOnClickListener(BackPressClickListener(host, 0))

        // Keeps the toolbar in sync with the current vehicle and the title
        val vehicleIdStream = toolbarHo.currentVehicleHolder.vehicleIdStream
        // combineLatest emits only once both the vehicle stream and titleSubject have produced a
        // value. After that, a change to either one rewrites the title and subtitle together.
        Observable.combineLatest(
            vehicleIdStream.toObservable(),
            toolbarHo.titleSubject,
            BiFunction { vehicle: Vehicle, title: String ->
                toolbarHo.toolbar?.title = title
                toolbarHo.toolbar?.subtitle = vehicle.name
            }
        ).bindToLifecycle().subscribe()
        subscribeSubject(presenter.reviewSubject) { BillEditActionHandler(this, 0).invoke(it) }
        // Loading updates are observed on the main thread before they reach handler selector 1.
        presenter.loadingSubject.observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
                .subscribe { BillEditActionHandler(this, 1).invoke(it) }
        // Delete and refresh events share one toolbar listener, selector 2, and are handled in the
        // order they arrive.
        Observable.merge(presenter.deleteSubject, presenter.refreshSubject).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
                .subscribe(BillEditToolbarListener(this, 2))
        presenter.attachmentPresenter.deletedItems.bindToLifecycle()
                .subscribe { BillEditActionHandler(this, 2).invoke(it) }
        // Maps the current selection to whether it is non-empty. Example: a long press on a tile
        // with kind 1 and id 42 pushes setOf(42) into itemClickRelay, so selector 3 receives true,
        // while an empty set gives false.
        adapter.itemClickRelay.map { it.isNotEmpty() }.bindToLifecycle()
                .subscribe { BillEditActionHandler(this, 3).invoke(it) }
        // a tapped attachment tile opens in the viewer, a long-pressed one is selected.
        adapter.itemLongClickRelay.bindToLifecycle()
                .subscribe { (kind, id) -> if (kind == 0) (presenter.attachmentPresenter as AttachmentViewModel).openAttachment(id) else adapter.itemClickRelay.accept(setOf(id)) }
        subscribeSubject(presenter.saveFlag) { BillEditActionHandler(this, 4).invoke(it) }
        // Fab clicks go to the toolbar listener with selector 1, while menu item clicks use
        // selector 0 from onViewCreated.
        RxView.clicks(binding.fab).bindToLifecycle()
                .subscribe(BillEditToolbarListener(this, 1))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null outline provider removes the app bar's elevation shadow.
        binding.appBar.outlineProvider = null
        val compo = (activity as BaseActivity).componentOnCreate as ComponentHolder
        adapter = ItemAdapter(compo, 0)
        binding.recyclerView.adapter = adapter
        val layoutManager = adapter.createSpanGridLayoutManager(requireContext(), R.layout.bill_attachment_item)
        binding.recyclerView.layoutManager = layoutManager

        // The !! throws NullPointerException if the inflated layout has no toolbar view.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.inflateMenu(R.menu.menu_bill)
        toolbar.setOnMenuItemClickListener(BillEditToolbarListener(this, 0))

        val toolbarState = toolbarSetup
        // Pushes an empty title so the toolbar starts blank, then publishes this toolbar for the
        // onResume subscriptions to update.
        toolbarState.titleSubject.onNext("")
        toolbarState.toolbar = toolbar
    }

    override fun getModelPresenter(): ModelPresenter {
        return presenter
    }
}
