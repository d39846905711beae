/*
 * Sizes each carousel item view as a fixed share of the display width when its holder is created.
 * The activity must be injected through attachActivity before onViewHolderCreated runs, because
 * sizing reads the activity's orientation and window metrics. Landscape uses a fifth of the width
 * and portrait 6%.
 */
package app.billing

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import javax.inject.Inject

class CarouselItemViewHolder(view: View) : BaseViewHolder(view) {
  @Inject
  lateinit var activity: FragmentActivity

  override fun attachActivity(component: ComponentHolder) {
    activity = (component as UiComponent).activityProvider.get()
  }

  override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
    val visibleCardSizePct: Double
    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Scale item view based on display width, wider in landscape.
      visibleCardSizePct = .2
    } else {
      visibleCardSizePct = .06
    }

    val displayMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    val width = displayMetrics.widthPixels

    with(itemView) {
      // Example: a 1080 px wide portrait display gives 1080 * .06 = 64.8, truncated to 64 px wide.
      // The height wraps the content.
      layoutParams = RecyclerView.LayoutParams((width * visibleCardSizePct).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
  }
}
