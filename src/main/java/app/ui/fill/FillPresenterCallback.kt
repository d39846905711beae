/*
 * Performs one fill-screen action, chosen by kind, on the presenter's view and repositories,
 * casting the argument to the type that action expects. Kind 0 and kinds 4 and up act only on a
 * present OptionalValue holding a FillDet. Kind 1 returns updateNote's result, and every other
 * kind returns Unit.
 */
package app.ui.fill

import app.dal.fill.FillRepository
import app.ralveria.FillDet
import app.fuel.ActivityNavigator
import app.recycler.ListItem
import java.io.File
import optional.OptionalValue
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsFragment

class FillPresenterCallback(private val presenter : FillPresenter,
                            private val kind : Int) : Function1<Any?, Any?> {
	override fun invoke(p0 : Any?) : Any? {
		when (kind) {
			// Reached from onDeleteClick: subscribes to observeSources for the fill with no
			// handlers, then leaves the screen through the activity's back press.
			0 -> {
				p0 as OptionalValue
				if (p0.isPresent) {
					val fillDet = p0.value as FillDet
					(presenter.fillRep as FillRepository).observeSources(fillDet.fillWithCalc.fill).subscribe()
					(presenter.fillView as FillDetailsFragment).activity?.onBackPressed()
				}
			}
			1 -> {
				p0 as Pair<*, *>
				return presenter.attachmentItemPresenter.updateNote(p0.first as String, p0.second as String)
			}
			2 -> {
				val list = p0 as List<ListItem>
				(presenter.fillView as FillDetailsFragment).adapter.setFullList(list)
			}
			3 -> {
				val list = p0 as List<Pair<String, File>>
				val fillView = presenter.fillView as FillDetailsFragment
				ActivityNavigator.shareFiles(fillView.activity, list.map { it.second })
			}
			else -> {
				p0 as OptionalValue
				if (p0.isPresent) {
					val fillDet = p0.value as FillDet
					val fillView = presenter.fillView as FillDetailsFragment
					val fillWithCalc = fillDet.fillWithCalc
					fillView.navigator.openFillEdit(
						fillView.activity, fillWithCalc.vehicle, fillWithCalc.fill
					)
				}
			}
		}
		return Unit
	}
}
