/*
 * Handles taps on subscription offer buttons and reads the activity, presenter and analytics
 * tracker through the holder. That holder must have its fields injected before any tap. Both paths
 * use the offer's subscription id: to build the store link, or as the value for the logged click
 * event.
 */
package app.billing

import pl.taltaza.motolog.app.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import billing.product.ProductOfferButton
import app.analytics2.FirebaseAnalyticsTracker

// mode 0 opens the store's subscription page, any other mode starts a purchase
class SubscriptionClickListener(private val fragment: SubscriptionCarouselViewHolder, private val item: ProductOfferButton, private val mode: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (mode) {
      0 -> {
        val sku = item.subscriptionId

        try {
          val url = "https://play.google.com/store/account/subscriptions?sku=$sku&package=com.example.motolog"
          fragment.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
          Toast.makeText(fragment.activity, fragment.activity.getString(R.string.subscription_subscribe_error), Toast.LENGTH_SHORT).show()
        }
      }
      else -> {
        // The purchase starts before the event is logged. The analytics field must be the Firebase
        // tracker, or the cast throws after the purchase has already begun.
        fragment.subscriptionPresenter.purchase(item, fragment.activity)
        val sku = item.subscriptionId
        val bundle = Bundle()
        bundle.putString("SUBS_CLICK_SKU", sku)
        (fragment.analyticsArch as FirebaseAnalyticsTracker).analytics.logEvent(bundle, "SUBS_CLICK")
      }
    }
  }
}
