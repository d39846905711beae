package app.billdetail

import app.bill3.BillDetail
import app.bottomsheet.BottomSheetModelDialogFragment
import app.bottomsheet.BottomSheetModelDialogFragment.Companion.newInstance
import app.ui.actions.Base
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class BillDetailFragment @Inject constructor() : BottomSheetModelDialogFragment<BillDetail>() {

	@Inject
	lateinit var presenter: Base

	/**
	 * The graph fills the @Inject fields, the presenter and the menu's among them. The component must
	 * be a MotoActivityComponent, or the cast throws.
	 */
	override fun injectDependencies(component: Any?) {
		(component as MotoActivityComponent).inject(this)
	}

	/**
	 * Item ids other than edit, delete and report are ignored. Delete goes to the presenter's
	 * deleteBill, which reports the outcome through billDeletedEvents.
	 */
	override fun onModelItemSelected(model: BillDetail, itemId: Int) {
		when (itemId) {
			R.id.action_edit -> {
				presenter.editBill(model)
			}
			R.id.action_delete -> presenter.deleteBill(model)
			R.id.action_report -> {
				presenter.reportBill(model)
			}
		}
	}

	/** The sheet's header row shows the bill itself: its date, title, cost and mileage, and its note. */
	override fun getSubtitle(): String? = (arguments?.getSerializable(BottomSheetModelDialogFragment.ModelArgs.MODEL_ARG) as BillDetail?)?.let {
		listOf(it.date, it.displayTitle, it.costWithUnit, "${it.mileage} ${it.mileageUnit}", it.note.takeIf { _ -> it.isNoteVisible })
			.filter { text -> !text.isNullOrBlank() }.joinToString("\n")
	}

	companion object {
		fun newInstance(model: BillDetail): BillDetailFragment {
			val fragment = BillDetailFragment()
			// The menu and model are bound through the fragment's arguments, not constructor
			// parameters.
			fragment.newInstance(R.menu.menu_fragment_bill_detail, model)
			return fragment
		}
	}
}
