/*
 * Edit-text row with the hint "place (start)". It feeds typing to a TextChangeCallback and binds
 * the presenter's vinSubject.
 */
package app.ui.form

import app.di2.UiComponent
import app.di2.ComponentHolder
import pl.taltaza.motolog.app.R

import android.view.ViewGroup
import app.binding.InputFieldBinding
import app.recycler.BaseViewHolder
import screen.TextChangeCallback
import app.changelog.setDoneActionListener
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import javax.inject.Inject

class PlaceEditHolder(private val binding: InputFieldBinding) : BaseViewHolder(
  binding.root
) {

  /**
   * Stays unset until attachActivity runs, so onViewHolderCreated must come after it or it throws.
   */
  @Inject lateinit var presenter: VehicleEditPresenter

  public override fun attachActivity(component: ComponentHolder) {
    (component as UiComponent).inject(this)
  }

  public override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
    binding.apply {
      editText.setDoneActionListener()
      // Joins two strings, for example "Place (Start)".
      inputLayout.hint = itemView.context.getString(R.string.place) + " (" + itemView.context.getString(R.string.start) + ")"
      // Both bindings end when the holder is recycled, so a reused row never keeps writing to an
      // old subject.
      editText.bindEditText(autoDisposeOnRecycle(), TextChangeCallback(this@PlaceEditHolder, 16))
      (presenter as VehicleEditPresenter).vinSubject.bindStringSubject(editText, autoDisposeOnRecycle())
    }
  }

}
