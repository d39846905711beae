/*
 * On click, asks the holder's account-required callback to redirect the holder's activity to
 * sign-in.
 */
package app.billing

import android.view.View

class AccountRequiredClickListener(private val fragment: SubscriptionCarouselViewHolder) : View.OnClickListener {
  override fun onClick(view: View) {
    fragment.accountRequiredCallback.redirectToSignIn(fragment.activity)
  }
}
