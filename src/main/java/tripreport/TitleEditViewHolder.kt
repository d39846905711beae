/*
 * Binds the header text field to the presenter's headerText in both directions. Typing pushes the
 * text into the subject, and the subject's values are written back into the field, so text loaded
 * by setModel shows when the row is bound.
 */
package tripreport

import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.binding.SearchFieldBinding
import app.di2.ComponentHolder
import app.di2.UiComponent

import pl.taltaza.motolog.app.ui.common.ViewBindings2

import javax.inject.Inject

class TitleEditViewHolder(val binding: SearchFieldBinding) : BaseViewHolder(binding.root) {

    @Inject lateinit var presenter: IndexedProvider

    override fun setItem(item: ListItem) {
        super.setItem(item)

        if (item is ReportSpacerItem) {
            ViewBindings2.bindEditText(binding.editText, autoDisposeScope()) {
                (presenter as TripReportEditPresenter).headerText.onNext(it)
            }
            ViewBindings2.bindStringSubject(
                (presenter as TripReportEditPresenter).headerText,
                binding.editText,
                autoDisposeScope()
            )
        }
    }

    /**
     * setItem casts this presenter to TripReportEditPresenter, so the factory must supply one.
     */
    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).appComponent.commonDialogFactory.get() as IndexedProvider
    }
}
