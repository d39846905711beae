package app.ui.settings

import android.view.View
import android.widget.CompoundButton
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * The holder of a detail row: the detail's label on a check box that shows or hides it. The rows
 * are dragged (long press) through ReorderTouchCallback.
 */
class DisplaySettingsElementHolder(view: View) : BaseViewHolder(view) {

    private val visibleCheck: CompoundButton = view.findViewById<CompoundButton>(R.id.display_settings_elem_visible)!!

    lateinit var presenter: DisplaySettingsPresenterApi

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item is DisplaySettingsElemItem) {
            visibleCheck.setOnCheckedChangeListener(null)
            visibleCheck.text = item.elem.definition.nameProvider(itemView.context)
            visibleCheck.isChecked = item.elem.isVisible
            // A toggle replaces the row's element in the edited list with the new visibility.
            visibleCheck.setOnCheckedChangeListener { _, checked ->
                presenter.elemsSubject.value?.let { elems ->
                    presenter.elemsSubject.onNext(elems.map {
                        if (it.definition.name == item.elem.definition.name) it.copy(isVisible = checked) else it
                    })
                }
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).presenterComponent.displaySettingsPresenterProvider.get()
    }
}
