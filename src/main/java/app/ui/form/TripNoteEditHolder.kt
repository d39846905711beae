/*
 * Edit-text row that reports typing through a TextChangeCallback and binds the presenter's
 * nameSubject to the field.
 */
package app.ui.form

import app.di2.UiComponent
import app.di2.ComponentHolder
import android.view.ViewGroup
import app.binding.SearchFieldBinding
import app.recycler.BaseViewHolder
import screen.TextChangeCallback
import app.changelog.setDoneActionListener
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import javax.inject.Inject

class TripNoteEditHolder constructor(
  private val binding: SearchFieldBinding
) : BaseViewHolder(binding.root) {

  /**
   * Filled in by attachActivity, which must run before onViewHolderCreated.
   */
  @Inject lateinit var presenter: VehicleEditPresenter

  public override fun attachActivity(component: ComponentHolder) {
    (component as UiComponent).inject(this)
  }

  public override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
    binding.apply {
      editText.setDoneActionListener()
      // Typing is reported through the callback, and the subject is tied to the same field. Both
      // subscriptions end on recycle.
      editText.bindEditText(autoDisposeOnRecycle(), TextChangeCallback(this@TripNoteEditHolder, 13))
      (presenter as VehicleEditPresenter).nameSubject.bindStringSubject(editText, autoDisposeOnRecycle())
    }
  }

}
