/*
 * Handles toolbar menu clicks for SubscriptionFragment: action 0 opens sign-in, and any other
 * action refreshes subscriptions and purchases.
 */
package app.billing

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import pl.taltaza.motolog.app.R

class ToolbarMenuListener(private val fragment: SubscriptionFragment, private val action: Int)
    : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        with(fragment) {
            return when (action) {
                0 -> {
                    if (item.itemId == R.id.action_sign_in) {
                        navigationHelper.openSignIn(activity)
                        true
                    } else false
                }
                else -> {
                    if (item.itemId == R.id.action_refresh) {
                        val viewModel = presenter as PurchaseViewModel
                        // A null value, before any loading state has been emitted, also skips the
                        // refresh because null == false is false. The click still counts as
                        // handled.
                        if (viewModel.loadingSubject.value == false) {
                            viewModel.subscriptionsSubject.onNext(Unit)
                            viewModel.purchasesSubject.onNext(Unit)
                        }
                        true
                    } else false
                }
            }
        }
    }
}
