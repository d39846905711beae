package app.bill.edit

import androidx.fragment.app.FragmentActivity
import app.fuel.ActivityNavigator

/** A screen whose action opens the billing screen (NavigationConsumer's owner). */
interface DetailsController {
    val navigationHelper: ActivityNavigator
    val activity: FragmentActivity?
}
