/*
 * Binds a LocationTagItem row to the trip edit presenter. The middle text field is linked in both
 * directions with the presenter's string subject for the item's id. Focus gains go through
 * TagTextHandler, and a mileage icon stream feeds LocationTagViewHolderAction. attachActivity must
 * set tripEditPresenter before setItem runs, because the property is lateinit. Every subscription
 * is tied to autoDisposeScope.
 */
package trip.edit.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.taltaza.motolog.app.R
import app.binding.ConstraintQuadBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import handlers.LocationTagViewHolderAction
import io.reactivex.Observable
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.bindTextFrom
import pl.taltaza.motolog.app.ui.common.bindToTextView
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView as ViewEvents
import viewutil.doneAction

class LocationTagViewHolder(val binding: ConstraintQuadBinding): BaseViewHolder(
  view = binding.root
) {

  @Inject
  public lateinit var tripEditPresenter: TripEditPresenterApi

  public override fun setItem(item: ListItem) {
    this.item = item

    // Items of any other type leave the row unbound.
    if (item is LocationTagItem) {
      binding.middleView.doneAction()

      val id = item.id
      val textSubject = tripEditPresenter.stringSubjectFor(id)
      val middleView = binding.middleView
      // Values from the subject fill the field, and edits return through TagTextHandler mode 0,
      // which writes them back into the same subject.
      textSubject.bindToTextView(middleView, autoDisposeScope())
      middleView.bindTextFrom(autoDisposeScope(), TagTextHandler(this, item, 0))
      val focusChanges = ViewEvents.focusChanges(middleView)
        .`as`(autoDisposeScope())
      // TagTextHandler mode 1 selects the start or end mileage range when the field gains focus.
      focusChanges.subscribe(ActionConsumer(TagTextHandler(this, item, 1), 6))


      (binding.bottomView as TextView).setText(item.unit)

      // Only the start and end location tags show a mileage icon
      val single = if (id == "TRIP_START_LOC_TAG") tripEditPresenter
        .mileageIconFor(MileageField.MILEAGE_START)
      else if (id == "TRIP_END_LOC_TAG") tripEditPresenter
        .mileageIconFor(MileageField.MILEAGE_END)
      else Observable.just(0)

      // For tags other than start and end, the action receives a single 0.
      single.`as`(autoDisposeScope())
        .subscribe(ActionConsumer(LocationTagViewHolderAction(this, 18), 7))

      ViewEvents.clicks(binding.topView)
        .`as`(autoDisposeScope())
        .subscribe(ActionConsumer(this, 8))
    }
  }

  public override fun attachActivity(component: ComponentHolder) {
    // The component must be a UiComponent, otherwise the cast throws; the presenter comes from the
    // app component's provider.
    this.tripEditPresenter = (component as UiComponent).appComponent.tripEditPresenterProvider.get()
  }

  companion object {
    /** The row's view (trip_location_search) and its binding: the expand icon, the text field and its clear text. */
    val rowFactory = { parent: ViewGroup ->
      val view = LayoutInflater.from(parent.context).inflate(R.layout.trip_location_search, parent, false)
      LocationTagViewHolder(ConstraintQuadBinding(view as ConstraintLayout, view.findViewById<View>(R.id.trip_field_expand_icon)!!,
        view.findViewById<View>(R.id.trip_search_input)!!, view.findViewById<View>(R.id.trip_search_clear)!!, 3))
    }
  }
}
