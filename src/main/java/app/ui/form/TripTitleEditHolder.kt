/*
 * Edit-text row that binds the presenter's noteSubject. Unlike the other text rows, it sets no
 * done action.
 */
package app.ui.form

import app.di2.UiComponent
import app.di2.ComponentHolder
import android.view.ViewGroup
import app.binding.SearchFieldBinding
import app.recycler.BaseViewHolder
import screen.TextChangeCallback
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import javax.inject.Inject

class TripTitleEditHolder (private val binding: SearchFieldBinding) : BaseViewHolder(
  binding.root
) {

  /**
   * Remains uninitialized until attachActivity injects it, and onViewHolderCreated depends on it.
   */
  @Inject
  lateinit var presenter: VehicleEditPresenter

  public override fun attachActivity(component: ComponentHolder) {
    (component as UiComponent).inject(this)
  }

  public override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
    binding.apply {
      // Both subscriptions are disposed on recycle, so a reused row binds afresh.
      editText.bindEditText(autoDisposeOnRecycle(), TextChangeCallback(this@TripTitleEditHolder, 14))
      (presenter as VehicleEditPresenter).noteSubject.bindStringSubject(editText, autoDisposeOnRecycle())
    }
  }

}
