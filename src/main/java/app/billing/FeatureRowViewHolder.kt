/*
 * Binds one feature row, which has a label plus either a yes/no icon or a text value. setItem
 * reads the feature's value string. Exactly "TRUE" or "FALSE" shows the matching icon and hides
 * the text; any other value is shown as raw text and the icon is hidden. Items of any other type
 * are stored but leave the views as they were.
 */
package app.billing

import pl.taltaza.motolog.app.R
import android.view.View
import app.binding.IconTextRowBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.UnitFormatter
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class FeatureRowViewHolder(private val binding: IconTextRowBinding) : BaseViewHolder(binding.rootLayout) {
  @Inject
  lateinit var presenter: UnitFormatter

  override fun setItem(item: ListItem) {
    this.item = item

    if (item is SubscriptionCarouselRowItem) {
      with(binding) {
        labelText.text = item.featureItem.label

        // The match is case-sensitive, so a value of "true" falls to the text branch and is shown
        // as is.
        when (item.featureItem.value) {
          "TRUE" -> showToggle(true)
          "FALSE" -> showToggle(false)
          else -> {
            val text = item.featureItem.value
            iconImage.visibility = View.GONE
            with(valueText) {
              visibility = View.VISIBLE
              this.text = text
            }
          }
        }
      }
    }
  }

  override fun attachActivity(component: ComponentHolder) {
    with(component as UiComponent) {
      presenter = component.appComponent.unitFormatterProvider.get()
    }
  }

  /**
   * Hides the value text so that a recycled holder that last showed a text row does not keep it
   * visible next to the icon.
   */
  fun showToggle(value: Boolean) {
    with(binding) {
      valueText.visibility = View.GONE
      with(iconImage) {
        visibility = View.VISIBLE
        if (value) {
          setImageResource(R.drawable.ic_yes)
        } else {
          setImageResource(R.drawable.ic_no)
        }
      }
    }
  }
}
