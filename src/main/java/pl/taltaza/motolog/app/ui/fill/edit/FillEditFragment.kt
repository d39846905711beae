package pl.taltaza.motolog.app.ui.fill.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import app.changelog.createSpanGridLayoutManager
import app.fuel2.ConstantLayoutItem
import app.fuel2.FillEditConsumer
import app.fuel2.FillUpMenuListener
import app.fuel2.FuelListCombiner
import app.fuel.UnitFormatter
import app.recycler.ItemAdapter
import app.di2.ComponentHolder
import app.vehicle.ui.VehicleSpinnerHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.databinding.FragmentEditFillBinding
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.PermissionRequester
import pl.taltaza.motolog.common.model.fill.Fill

/**
 * Builds the fill editing view. It inflates a binding, attaches a permission helper to the
 * coordinator, gives the recycler an item adapter with a span grid layout manager, and sets up the
 * toolbar menu and vehicle spinner. On each resume it combines a fixed constant item with the
 * loaded attachments into the adapter's list. It also subscribes the presenter's total, its
 * deleted attachments and the adapter's item changes, all bound to the lifecycle.
 * getModelPresenter hands the same presenter to the base class, so its refresh and delete handling
 * act on this instance.
 */
class FillEditFragment : BaseModelFragment<Fill>() {
    val layoutHelper: PermissionRequester

    /**
     * Current action mode.
     */
    var actionMode: ActionMode? = null

    /**
     * [ItemAdapter] of this [FillEditFragment].
     */
    lateinit var adapter: ItemAdapter
    lateinit var binding: FragmentEditFillBinding

    @Inject
    lateinit var presenter: FillEditPresenter

    @Inject
    lateinit var vehicleSpinnerSetup: VehicleSpinnerHelper

    @Inject
    lateinit var dialogHelper: UnitFormatter

    /**
     * Inject this fragment.
     *
     * @param component Dagger 2 component.
     */
    override fun inject(component: MotoActivityComponent) {
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and must be set here, because onViewCreated and later callbacks read
        // it and an earlier access throws.
        binding = FragmentEditFillBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutHelper.attach(requireActivity(), binding.coordinator)
        // A null outline provider leaves the app bar without an outline, so it casts no elevation
        // shadow.
        binding.appbarCollapse.outlineProvider = null
        // Assumes the host activity is a BaseActivity; any other host throws on this cast.
        val component = (activity as BaseActivity).componentOnCreate
        adapter = ItemAdapter(component as ComponentHolder, 0)
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = adapter.createSpanGridLayoutManager(
            requireContext(),
            2131558437
        )
        // The !! throws if the inflated layout has no toolbar view.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.inflateMenu(R.menu.menu_fill_up)
        toolbar.setOnMenuItemClickListener(FillUpMenuListener(this))
        vehicleSpinnerSetup.setup(
            activity as AppCompatActivity,
            toolbar,
            true,
            getString(R.string.menu_add)
        )
    }

    override fun onResume() {
        super.onResume()
        vehicleSpinnerSetup.bind(activity as BaseActivity)
        // combineLatest emits only after both sources have emitted. Because just emits once, each
        // attachment result becomes one combined list. The BUFFER strategy keeps attachment
        // results from being dropped under backpressure.
        val items = Flowable.combineLatest(
            Flowable.just(listOf(ConstantLayoutItem())),
            presenter.attachmentItemPresenter.loadAttachments().toFlowable(BackpressureStrategy.BUFFER),
            FuelListCombiner()
        )
        // Loading runs on the io scheduler, and results reach the consumer on the main thread
        // where the adapter is touched.
        items.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
            .subscribe { FillEditConsumer(this, 0)(it) }
        presenter.torraTroPickerPresenter.observeTotal().observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
            .subscribe(FillUpMenuListener(this))
        presenter.attachmentItemPresenter.deletedItems.bindToLifecycle()
            .subscribe { FillEditConsumer(this, 1)(it) }
        // hide() exposes only the stream, so subscribers cannot cast back to the underlying
        // source.
        adapter.itemChanges.hide().bindToLifecycle()
            .subscribe { FillEditConsumer(this, 2)(it) }
    }

    override fun getModelPresenter(): ModelPresenter = presenter

    fun requirePresenter(): FillEditPresenter = presenter

    companion object {
        fun newInstance(): FillEditFragment = FillEditFragment()
    }

    init {
        // The helper is created at construction, so it exists before onViewCreated attaches it.
        layoutHelper = PermissionRequester(this)
    }
}
