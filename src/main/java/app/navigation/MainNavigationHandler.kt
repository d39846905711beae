/*
 * Turns navigation signals into screen changes on the main activity. Each value passed to accept
 * either starts an activity, calls an injected helper, or swaps the shown fragment while setting
 * the bottom bar to match. Bottom-bar taps do not show fragments directly; they go to the main
 * view model as tab ids. Verification emails are sent through the signed-in user and reported with
 * a toast.
 */
package app.navigation

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import io.reactivex.functions.Consumer
import app.auth2.AuthAwareApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import menu.MenuSection
import pl.taltaza.motolog.app.ui.about.MotoAboutActivity
import pl.taltaza.motolog.app.ui.export.ExportDataActivity
import pl.taltaza.motolog.app.ui.importdata.ImportDataActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.preference.PreferencesActivity
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.translation.TranslationOnboardingActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.vehicle.list.VehicleListActivity

/**
 * Serves two roles chosen by kind: 0 dispatches menu sections, main tabs and the no-vehicle tab passed to
 * accept, and any other kind ignores the value and opens the default screen. It also routes
 * bottom-bar taps through the main view model.
 */
class MainNavigationHandler(
    private val activity: MotoMainActivity,
    private val kind: Int,
) : Consumer<Any>,
    BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * With kind 0, a value that is not a MenuSection, MainTab or NoVehicleTab matches no branch,
     * and nothing happens.
     */
    @Suppress("ComplexMethod")
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                when (t) {
                    is MenuSection -> when (t) {
                        // Both subscription sections lead to the same billing screen.
                        MenuSection.SUBSCRIPTION,
                        MenuSection.SUBSCRIPTION_PRESENT,
                        -> activity.navigationHelper.get().openMotoBilling(activity)
                        MenuSection.SING_UP -> activity.navigationHelper.get().openSignIn(activity)
                        MenuSection.LOGOUT -> activity.navigationHelper.get().signOut2(activity)
                        MenuSection.SEND_VERIFICATION_EMAIL -> sendVerificationEmail()
                        MenuSection.VEHICLES -> activity.startActivity(
                            Intent(
                                activity,
                                VehicleListActivity::class.java,
                            ),
                        )
                        // These five sections differ only in the stat tab id passed to
                        // selectVehicle.
                        MenuSection.TRIPS -> activity.selectVehicle(StatTab.TRIPS.id)
                        MenuSection.FILL_UPS -> activity.selectVehicle(StatTab.FILLS.id)
                        MenuSection.REVENUE -> activity.selectVehicle(StatTab.REVENUE.id)
                        MenuSection.BILLS -> activity.selectVehicle(StatTab.BILLS.id)
                        MenuSection.REMINDERS -> activity.selectVehicle(StatTab.REMINDERS.id)
                        MenuSection.SETTINGS -> activity.startActivity(
                            Intent(
                                activity,
                                PreferencesActivity::class.java,
                            ),
                        )
                        MenuSection.HELP_AND_SUPPORT -> {
                            // Debug info is uploaded before the feedback call is made.
                            activity.debugInfoReporter.uploadDebugInfo()
                            activity.openFeedbackCall.get().sendFeedback()
                        }
                        MenuSection.RATE -> activity.openGooglePlayAppPageCall.get().openPlayStore()
                        MenuSection.TRANSLATE -> activity.startActivity(
                            Intent(
                                activity,
                                TranslationOnboardingActivity::class.java,
                            ),
                        )
                        MenuSection.FACEBOOK -> activity.openFacebookCall.get().openFacebookPage()
                        MenuSection.CSV_IMPORT -> {
                            // resolve the injected call before opening the screen
                            activity.openImportDataCall.get()
                            activity.startActivity(
                                Intent(
                                    activity,
                                    ImportDataActivity::class.java,
                                ),
                            )
                        }
                        MenuSection.CSV_EXPORT -> {
                            // resolve the injected call before opening the screen
                            activity.openExportDataCall.get()
                            activity.startActivity(
                                Intent(
                                    activity,
                                    ExportDataActivity::class.java,
                                ),
                            )
                        }
                        MenuSection.ABOUT -> {
                            // This intent is built with the navigator's context, not the activity
                            // itself.
                            val navigator = activity.navigationHelper.get()
                            activity.startActivity(
                                Intent(
                                    navigator.context,
                                    MotoAboutActivity::class.java,
                                ),
                            )
                        }
                    }
                    is MainTab -> {
                        // The screen is tracked under the tab's name before the bar is updated and
                        // the fragment is shown.
                        activity.analyticsWithoutAccount.get().trackScreen(activity, t.name)
                        // A main tab shows the bottom bar and checks its own item, while the
                        // no-vehicle tab hides the bar.
                        (activity.binding.second as BottomNavigationView).visibility = View.VISIBLE
                        (activity.binding.second as BottomNavigationView).menu.findItem(t.id).apply {
                            // The tab's id must match an item id in the bottom bar's menu for this
                            // check to apply.
                            isChecked = true
                        }

                        // The fragment is looked up or created through the tab's tag and provider.
                        activity.showFragment(
                            t.fragmentTag,
                            t.fragmentProvider,
                        )
                    }
                    is NoVehicleTab -> {
                        activity.analyticsWithoutAccount.get().trackScreen(activity, t.name)
                        (activity.binding.second as BottomNavigationView).visibility = View.GONE
                        // Same fragment swap as for a main tab, but with the bar hidden.
                        activity.showFragment(
                            t.fragmentTag,
                            t.fragmentProvider,
                        )
                    }
                }
            }
            else -> {
                // Passes null as the second argument to openVehicleEdit.
                activity.navigationHelper.get().openVehicleEdit(activity, null)
            }
        }
    }

    /**
     * Does nothing, and shows no toast, unless the application is an AuthAwareApplication and a
     * user is signed in. Otherwise the toast text is chosen by whether the send task succeeded. A
     * Task continuation given no executor runs on the main thread, so the toast can be shown from
     * it.
     */
    private fun sendVerificationEmail() {
        (activity.application as? AuthAwareApplication)?.let {
            val onResult = { message: String ->
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
            FirebaseAuth.getInstance().currentUser?.sendEmailVerification()?.continueWith { task ->
                onResult(activity.getString(if (task.isSuccessful) R.string.message_account_session else R.string.message_verification_email_failed))
            }
        }
    }

    /**
     * Returning true tells BottomNavigationView to show the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        activity.mainViewModel.get().selectTabById(item.itemId)
        return true
    }
}
