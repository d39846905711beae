/*
 * Renders up to three subscription offer buttons from a SubscriptionButtonItem, each with its own
 * status icon. attachActivity must run before setItem, because setItem reads the injected user
 * state and activity, and the click listeners later reach the activity, the purchase presenter,
 * the sign-in callback and analytics through this holder. setItem resets all three buttons and
 * then fills them in the order of the item's offers. An anonymous user decides the outcome first;
 * otherwise the offer's product status picks the text, listener, tint and icon. Long labels get a
 * smaller font.
 */
package app.billing

import pl.taltaza.motolog.app.R
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.consumers.ButtonGroupBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.analytics.AnalyticsArch
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.user2.AuthStateHolder
import billing.product.ButtonType
import purchase.AccountRequiredCallback
import pl.taltaza.motolog.common.dal.subscription.SubscriptionStateV2
import javax.inject.Inject

class SubscriptionCarouselViewHolder(private val binding: ButtonGroupBinding) : BaseViewHolder(binding.root) {
  /**
   * The click listeners read activity, subscriptionPresenter, accountRequiredCallback and
   * analyticsArch from this holder, so these fields must stay reachable from outside the class.
   */
  @Inject
  lateinit var appUserProvider: AuthStateHolder
  @Inject
  lateinit var activity: FragmentActivity
  @Inject
  lateinit var subscriptionPresenter: ActivityHolder
  @Inject
  lateinit var accountRequiredCallback: AccountRequiredCallback
  @Inject
  lateinit var analyticsArch: AnalyticsArch

  override fun setItem(item: ListItem) {
    this.item = item

    if (item is SubscriptionButtonItem) {
      val buttons = listOf(binding.button1, binding.button2, binding.button3)
      val images = listOf(binding.image1, binding.image2, binding.image3)
      // Button one becomes INVISIBLE and keeps its space, while buttons two and three collapse
      // with GONE until an offer makes them visible again.
      binding.button1.visibility = View.INVISIBLE
      binding.button2.visibility = View.GONE
      binding.button3.visibility = View.GONE
      // Clears the text and listener left from the last item this recycled holder showed.
      buttons.forEach {
        it.text = ""
        it.setOnClickListener(null)
      }
      // At most three offers are shown and any extra ones are dropped. With fewer offers, the
      // unused buttons stay as reset above. Offer index i drives buttons[i] and images[i].
      item.data.productOfferButtons.take(3).forEachIndexed { index, billingButton ->
        val button = buttons[index]
        val buttonImage = images[index]

        when {
          // For anonymous users this branch wins for every offer, ahead of the status checks, and
          // each button leads to sign-in.
          appUserProvider.currentUser.isAnonymous -> {
            button.visibility = View.VISIBLE
            // A free offer gets a fixed label instead of the offer's own text. Both branches send
            // the tap to sign-in.
            when (billingButton.productStatus) {
              ButtonType.FREE_STUFF -> {
                button.text = activity.getString(R.string.subscription_have_free_premium)
                button.setOnClickListener(AccountRequiredClickListener(this))
              }
              else -> {
                button.setText(billingButton.buttonText, TextView.BufferType.SPANNABLE)
                button.setOnClickListener(AccountRequiredClickListener(this))
              }
            }
            // For anonymous users the status icon is hidden and the button is tinted gray,
            // whatever the subscription state.
            buttonImage.visibility = View.GONE
            buttonImage.setImageResource(R.drawable.ic_unchecked)
            button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.gray)
          }
          // For a signed-in user, a free offer's button is hidden and has no listener.
          billingButton.productStatus == ButtonType.FREE_STUFF -> {
            button.visibility = View.GONE
            button.text = ""
            button.setOnClickListener(null)
            buttonImage.visibility = View.GONE
            buttonImage.setImageResource(R.drawable.ic_unchecked)
            button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.gray)
          }
          billingButton.productStatus == ButtonType.MANAGE -> {
            button.visibility = View.VISIBLE
            // listOfNotNull drops a null buttonText, which leaves only the change label. Otherwise
            // the change label and the offer text are joined on two lines.
            button.setText(listOfNotNull(activity.getString(R.string.subscription_change), billingButton.buttonText).joinToString("\n"), TextView.BufferType.SPANNABLE)
            // Mode 0 makes the tap open the store's subscription page instead of starting a
            // purchase.
            button.setOnClickListener(SubscriptionClickListener(this, billingButton, 0))

            // The when sets the icon and tint and also yields the icon's visibility. Each named
            // state shows the icon; any other state hides it and tints the button gray.
            buttonImage.visibility = when (billingButton.subscriptionState) {
              SubscriptionStateV2.ACTIVE -> {
                buttonImage.setImageResource(R.drawable.ic_checked)
                button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.green)
                View.VISIBLE
              }
              // Cancelled shows a warning icon. On hold and grace period share the alert icon, and
              // all three use the shamrock tint.
              SubscriptionStateV2.CANCELLED -> {
                buttonImage.setImageResource(R.drawable.ic_warning)
                button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.shamrock)
                View.VISIBLE
              }
              SubscriptionStateV2.ON_HOLD -> {
                buttonImage.setImageResource(R.drawable.ic_alert)
                button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.shamrock)
                View.VISIBLE
              }
              SubscriptionStateV2.IN_GRACE_PERIOD -> {
                buttonImage.setImageResource(R.drawable.ic_alert)
                button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.shamrock)
                View.VISIBLE
              }
              // Pending, paused and pending-purchase-cancelled all use the amber tint.
              SubscriptionStateV2.PENDING -> {
                buttonImage.setImageResource(R.drawable.ic_unchecked)
                button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.amber)
                View.VISIBLE
              }
              SubscriptionStateV2.PAUSED -> {
                buttonImage.setImageResource(R.drawable.ic_pause)
                button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.amber)
                View.VISIBLE
              }
              SubscriptionStateV2.PENDING_PURCHASE_CANCELLED -> {
                buttonImage.setImageResource(R.drawable.ic_pause)
                button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.amber)
                View.VISIBLE
              }
              else -> {
                buttonImage.setImageResource(R.drawable.ic_unchecked)
                button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.gray)
                View.GONE
              }
            }
          }
          billingButton.productStatus == ButtonType.SWITCH -> {
            button.visibility = View.VISIBLE
            button.setText(listOfNotNull(activity.getString(R.string.subscription_switch), billingButton.buttonText).joinToString("\n"), TextView.BufferType.SPANNABLE)
            // Mode 1 starts a purchase through the presenter, as every non-zero mode does.
            button.setOnClickListener(SubscriptionClickListener(this, billingButton, 1))
            buttonImage.visibility = View.GONE
            buttonImage.setImageResource(R.drawable.ic_unchecked)
            button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.gray)
          }
          // An unavailable offer is hidden and cleared, the same as a free offer for a signed-in
          // user.
          billingButton.productStatus == ButtonType.NOT_AVAILABLE -> {
            button.visibility = View.GONE
            button.text = ""
            button.setOnClickListener(null)
            buttonImage.visibility = View.GONE
            buttonImage.setImageResource(R.drawable.ic_unchecked)
            button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.gray)
          }
          // INFO and INFO_ACTIVE are for display only. No listener is set here, so the reset above
          // leaves none, and their icon resource is set but stays hidden.
          billingButton.productStatus == ButtonType.INFO -> {
            button.visibility = View.VISIBLE
            button.setText(billingButton.buttonText, TextView.BufferType.SPANNABLE)
            buttonImage.visibility = View.GONE
            buttonImage.setImageResource(R.drawable.ic_cross)
            button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.silver)
          }
          billingButton.productStatus == ButtonType.INFO_ACTIVE -> {
            button.visibility = View.VISIBLE
            button.setText(billingButton.buttonText, TextView.BufferType.SPANNABLE)
            buttonImage.visibility = View.GONE
            buttonImage.setImageResource(R.drawable.ic_checked)
            button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.green)
          }
          else -> {
            button.visibility = View.VISIBLE
            button.setText(billingButton.buttonText, TextView.BufferType.SPANNABLE)
            button.setOnClickListener(SubscriptionClickListener(this, billingButton, 2))
            buttonImage.visibility = View.GONE
            buttonImage.setImageResource(R.drawable.ic_unchecked)
            button.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.gray)
          }
        }

        // The length counts every character, including the newline in joined labels. For example,
        // a 51-character manage label gets 10sp, while 50 characters keep 14sp. The size is set on
        // every bind, so a recycled button never keeps the smaller size.
        if (button.text.length > 50) {
          button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        } else {
          button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
      }
    }
  }

  /**
   * Fills every injected field from the UI component and its app, activity and fragment
   * sub-components. The component must be a UiComponent, or the cast throws.
   */
  override fun attachActivity(component: ComponentHolder) {
    with(component as UiComponent) {
      appUserProvider = appComponent.authStateProvider.get()
      activity = activityProvider.get()
      subscriptionPresenter = fragmentComponent.subscriptionPresenterProvider.get()
      accountRequiredCallback = activityComponent.accountRequiredProvider.get()
      analyticsArch = activityComponent.analyticsProvider.get()
    }
  }
}
