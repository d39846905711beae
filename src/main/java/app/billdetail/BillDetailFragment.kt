package app.billdetail

import app.bill3.BillDetail
import app.bottomsheet.BottomSheetModelDialogFragment
import app.di2.ComponentHolder
import app.util.HashCombiner
import app.ui.actions.Base
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class BillDetailFragment @Inject constructor() : BottomSheetModelDialogFragment<BillDetail>() {

	@Inject
	lateinit var presenter: Base

	/**
	 * Fields are filled by hand. The component must be a MotoActivityComponent that also
	 * implements ComponentHolder, or the cast throws.
	 */
	override fun injectDependencies(component: Any?) {
		val activityComponent = (component as MotoActivityComponent) as ComponentHolder
		val appComponent = activityComponent.appComponent
		appContext = appComponent.contextProvider.get()
		themeProvider = appComponent.themeProviderProvider.get()
		val uiComponent = activityComponent.uiComponent
		menuPresenter = uiComponent.menuPresenterProvider.get()
		presenter = uiComponent.presenterProvider.get()
	}

	/**
	 * Item ids other than edit, delete and report are ignored. Delete passes no model, unlike edit
	 * and report.
	 */
	override fun onModelItemSelected(model: BillDetail, itemId: Int) {
		when (itemId) {
			R.id.action_edit -> {
				presenter.editClicks().d(model)
			}
			R.id.action_delete -> HashCombiner.emit(presenter.deleteClicks())
			R.id.action_report -> {
				presenter.reportClicks().d(model)
			}
		}
	}

	companion object {
		fun newInstance(model: BillDetail): BillDetailFragment {
			val fragment = BillDetailFragment()
			// The menu and model are bound through the fragment's arguments, not constructor
			// parameters.
			BottomSheetModelDialogFragment.bindArguments(fragment, R.menu.menu_fragment_bill_detail, model)
			return fragment
		}
	}
}
