/*
 * Builds the vehicle edit form as a grid list and routes its clicks, selections and confirmations
 * to the edit presenter. onViewCreated creates the adapter, the layout manager and the toolbar.
 * onResume combines the fixed row groups, the attachments and the vehicle stream into one list
 * through presenter.buildItems, and connects the adapter relays, the presenter's selection
 * requests and the delete-dialog entries. Each subscription is bound to the lifecycle.
 */
package pl.taltaza.motolog.app.ui.vehicleedit

import android.content.Intent
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import app.binding.ListScreenBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ActivityComponent
import app.di2.ComponentHolder
import form.AddAttachmentItem
import form.ArchiveVehicleItem
import form.ConsumptionUnitItem
import form.DeleteVehicleItem
import form.DisplaySettingsItem
import app.ui.form.OptionRowTwo
import form.FuelTypeItem
import form.TankCapacityItem
import form.TripSettingsItem
import app.ui.form.VehicleEditPresenter
import app.ui.form.VehicleEditCallback
import app.ui.form.RowHolder
import app.ui.form.ModelRowItem
import app.ui.form.NameRowItem
import app.ui.form.OptionRowThree
import form.VolumeUnitItem
import app.changelog.createSpanGridLayoutManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import javax.inject.Inject
import listitems.SeparatorItem
import listitems.SpacerItem
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.inputdialog.InputRepository
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.recycler.ItemAdapter
import app.recycler.ListItem

class VehicleEditFragment : BaseModelFragment<Vehicle>() {

    private lateinit var binding: ListScreenBinding

    @Inject
    lateinit var presenter: VehicleEditPresenter

    @Inject
    lateinit var inputDialogPresenter: InputRepository

    lateinit var adapter: ItemAdapter
    var actionMode: ActionMode? = null

    /**
     * The safe cast skips injection when the component is null or of another type.
     */
    override fun injectDependencies(component: MotoActivityComponent?) {
        (component as? MotoActivityComponent)?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListScreenBinding.inflate(inflater)
        return binding.root
    }

    override fun getModelPresenter(): ModelPresenter {
        return presenter
    }

    override fun onResume() {
        super.onResume()

        // The three Flowable.just sources emit once, so after the first list, only new attachments
        // or a new vehicle rebuild it. Nothing is shown until both of those have emitted. The
        // attachment Observable is buffered without limit when converted to a Flowable, and the
        // arguments reach buildItems in the order top rows, attachments, add-attachment row,
        // vehicle, bottom rows.
        val editPresenter = presenter
        (
                Flowables.combineLatest(
                        Flowable.just(listOf<ListItem>(
                                NameRowItem(),
                                OptionRowThree(),
                                RowHolder(),
                                ModelRowItem()
                        )),
                        editPresenter.attachmentItemPresenter.loadAttachments()
                                .toFlowable(BackpressureStrategy.BUFFER),
                        Flowable.just(AddAttachmentItem()),
                        editPresenter.vehicleFlow,
                        Flowable.just(listOf<ListItem>(
                                FuelTypeItem(),
                                TankCapacityItem(),
                                OptionRowTwo(),
                                VolumeUnitItem(0),
                                SeparatorItem("SepDisp", 6),
                                SpacerItem(12, 6, false),
                                DisplaySettingsItem(),
                                TripSettingsItem(),
                                ConsumptionUnitItem(),
                                ArchiveVehicleItem(),
                                DeleteVehicleItem()
                        ))
                ) { topItems, attachments, addAttachmentItem, vehicle, bottomItems ->
                    editPresenter.buildItems(topItems, attachments, addAttachmentItem, vehicle, bottomItems)
                }
                        .observeOn(AndroidSchedulers.mainThread())
        ).bindToLifecycle().subscribe { adapter.setFullList(it) }

        // An attachment picked in the list opens in the attachment viewer, as in the bill and fill forms.
        (presenter.attachmentItemPresenter.deletedItems).bindToLifecycle()
                .subscribe { VehicleEditCallback(this, 1).invoke(it) }

        // Selected attachments start the action mode that deletes them; none selected ends it.
        adapter.itemClickRelay.map { it.isNotEmpty() }.bindToLifecycle()
                .subscribe { VehicleEditCallback(this, 2).invoke(it) }

        (adapter.itemLongClickRelay.hide()).bindToLifecycle()
                .subscribe { presenter.onItemLongClicked(it) }
        // The relay subscribes as a consumer, so a presenter-requested selection takes the same
        // path as a tap. It therefore also reaches the action-mode callback above.
        presenter.selectionRequests.bindToLifecycle().subscribe(adapter.itemClickRelay)

        // The delete row's confirmation: the typed name goes to the presenter.
        (inputDialogPresenter.entriesByTag(VehicleEditPresenter.DELETE_VEHICLE_DIALOG_TAG)).bindToLifecycle()
                .subscribe { presenter.onDeleteConfirmed(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null outline provider means the app bar casts no shadow.
        binding.appBar.outlineProvider = null

        // This adapter gets the activity's component through component.value.
        adapter = ItemAdapter((activity as BaseActivity).component.value as ComponentHolder, 0)

        binding.recyclerView.adapter = adapter
        // The grid layout manager comes from the adapter, so each row can take its own span width.
        binding.recyclerView.layoutManager = adapter.createSpanGridLayoutManager(requireContext(), 2131558437)

        view.findViewById<Toolbar>(R.id.toolbar)!!.also { toolbar ->
            toolbar.setTitle(R.string.vehicle_edit_fragment_title)
            toolbar.inflateMenu(R.menu.fragment_vehilcle_edit)
            // The menu result is the presenter's return value alone, with no fallback to
            // onOptionsItemSelected.
            toolbar.setOnMenuItemClickListener { presenter.onMenuItemClicked(it) }
            // The navigation icon asks the presenter to exit rather than finishing the activity
            // directly.
            toolbar.setNavigationOnClickListener { presenter.onClickExit() }
        }
    }

    companion object {
        /**
         * VehicleEditActivity adds the fragment under this tag.
         */
        val TAG = "EDIT_VEHICLE_FRAGMENT_TAG"
    }
}
