/*
 * Binds an ItemImpl distance row: it sets the title and subtitle, then wires three streams to
 * handlers. Edit text events go to TripEditFieldHandler mode 0, which selects the DISTANCE range
 * on focus. The presenter's DISTANCE icon stream goes to mode 1. Icon clicks go to this holder.
 * attachActivity must set tripEditPresenter before setItem, and every subscription ends with
 * autoDisposeScope.
 */
package trip.edit.ui

import android.widget.TextView
import app.di2.ComponentHolder
import app.di2.UiComponent
import javax.inject.Inject
import app.ui.MultiViewHolder
import app.ui.TripEditDistanceBindingWrapper
import app.recycler.ListItem
import rxview.ViewEventObservable
import rxview.ViewEvents

class TripEditViewHolder(val binding: TripEditDistanceBindingWrapper): MultiViewHolder(
  binding = binding
) {

  @Inject
  public lateinit var tripEditPresenter: TripEditPresenterApi

  public override fun setItem(item: ListItem) {
    super.setItem(item)
    // Items that are not ItemImpl get only the superclass binding.
    if (item is ItemImpl) {
      val j = binding
      (j.binding.title as TextView).setText(item.title)
      j.binding.subtitle.setText(item.subtitle)
      val u = ViewEventObservable(j.binding.editText, 0)
        .to(autoDisposeScope())
      val o = TripEditFieldHandler(this, 0)
      u.subscribe(ActionConsumer(o, 2))
      val u2 = tripEditPresenter
        .mileageIconFor(MileageField.DISTANCE)
        .to(autoDisposeScope())
      val o2 = TripEditFieldHandler(this, 1)
      u2.subscribe(ActionConsumer(o2, 3))

      val u3 = ViewEvents.clicks(
          j.binding.icon
        )
        .to(autoDisposeScope())
      u3.subscribe(ActionConsumer(this, 4))
    }
  }

  override fun attachActivity(component: ComponentHolder) {
    // The component must be a UiComponent, otherwise the cast throws; the presenter comes from the
    // app component's provider.
    this.tripEditPresenter = (component as UiComponent).appComponent.tripEditPresenterProvider.get()
  }
}
