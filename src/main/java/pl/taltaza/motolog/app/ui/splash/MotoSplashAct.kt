/*
 * Routes the app at launch to its first real screen. If the launching intent asks for it, the user
 * is signed out first. The code then checks whether a user is signed in. Signed-in users go to the
 * main screen; on a legacy build they go to the migration screen instead while the stored
 * migration flag is false. Signed-out users with a legacy account first see a notice dialog, which
 * leads on to the IntentProvider screen once confirmed (observed in onResume by tag); other
 * signed-out users go straight there.
 */
package pl.taltaza.motolog.app.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.firebase.ui.auth.AuthUI
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import javax.inject.Inject
import pl.taltaza.android.arch.application.DaggerApplication
import pl.taltaza.android.arch.errors.ErrorConsumers
import pl.taltaza.android.arch.ui.InjectableActivity
import pl.taltaza.android.arch.ui.IntentProvider
import pl.taltaza.android.arch.ui.di.AppComponent
import pl.taltaza.motolog.R
import app.info.MotoPackageInfo
import pl.taltaza.motolog.app.core.di.component.MigrationCommand
import pl.taltaza.motolog.app.ui.account.activity.MigrateLegacyAccountActivity
import pl.taltaza.motolog.app.ui.common.dialog.ConfirmationDialogPresenter
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.utils.DialogHelper
import pl.taltaza.motolog.app.utils.LegacyAccountHelper

class MotoSplashAct : InjectableActivity() {

    /**
     * The cast throws ClassCastException if the app component is not a MigrationCommand, so
     * injection must succeed before any injected field is read.
     */
    override fun injectComponent(component: AppComponent) {
        (component as MigrationCommand).inject(this)
    }

    companion object {
        /**
         * Links the dialog shown in askLegacyAccountMigration to the confirmation filter in
         * onResume; both must use the same value.
         */
        private const val DIALOG_TAG = "NEW_AUTH_SYSTEM_DIALOG_FRAGMENT_TAG"
    }

    @Inject
    lateinit var intentProvider: IntentProvider

    @Inject
    lateinit var navigationHelper: DialogHelper

    @Inject
    lateinit var confirmationDialogPresenter: ConfirmationDialogPresenter

    @Inject
    lateinit var rxSharedPreferences: RxSharedPreferences

    @Inject
    lateinit var legacyAccountHelper: LegacyAccountHelper

    @Inject
    lateinit var motoPackageInfo: MotoPackageInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.getBooleanExtra("SIGN_OUT", false)) {
            // The complete listener fires on success or failure, so startup continues even if
            // sign-out fails.
            AuthUI.getInstance().signOut(this).addOnCompleteListener { startUp() }
        } else {
            startUp()
        }
    }

    /**
     * The sign-in check is disposed at ON_DESTROY, so no navigation happens after the activity is
     * gone.
     */
    private fun startUp() {
        (applicationContext as DaggerApplication).appComponent().isUserSignedIn()
                .`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    if (it!!) {
                        checkMigration()
                    } else {
                        askLegacyAccountMigration()
                    }
                }, ErrorHandler)
    }

    private fun checkMigration() {

        if (shouldMigrate()) {
            // asObservable emits the stored value (false if unset) and then every later change.
            // The splash stays open behind the migration screen, so a later switch to true opens
            // the main screen.
            rxSharedPreferences.getBoolean("PREF_DATA_MIGRATED", false)
                    .asObservable()
                    .`as`(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe({
                        val message = "dataMigrated: $it"
                        if (it) openMainActivity() else openMigrationActivity()
                    }, ErrorConsumers.create(ErrorConsumers.Options.withMessage("")))
        } else {
            openMainActivity()
        }
    }

    private fun shouldMigrate(): Boolean = motoPackageInfo.isLegacyApp()

    private fun openMainActivity() {
        // A zero transition animation and finish() keep the splash out of sight and out of the
        // back stack.
        startActivity(Intent(this, MotoMainActivity::class.java))
        overridePendingTransition(0, 0)
        finish()
    }

    private fun openMigrationActivity() {
        // Unlike the other two routes, this one does not call finish(), so the flag subscription
        // above keeps listening.
        val intent = Intent(this, MigrateLegacyAccountActivity::class.java)
        intent.putExtra("INITIAL_MIGRATION", true)

        startActivity(intent)
    }

    private fun askLegacyAccountMigration() {
        // Only users with a legacy account see the notice, and for them launchNextScreen waits for
        // the dialog to be confirmed.
        if (legacyAccountHelper.getLegacyAccount(this) != null) {
            navigationHelper.showMessageDialog(
                    this,
                    getString(R.string.new_auth_system_title),
                    getString(R.string.new_auth_system_message),
                    getString(android.R.string.ok),
                    DIALOG_TAG)
        } else {
            launchNextScreen()
        }
    }

    private fun launchNextScreen() {
        startActivity(intentProvider.createIntent(applicationContext))
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Move on once the new auth system dialog has been confirmed
        confirmationDialogPresenter.confirmedTags().`as`(bindToLifecycle()).subscribe() {
            if (it == DIALOG_TAG) {
                launchNextScreen()
            }
        }
    }

    /**
     * Shared error consumer for the sign-in check, forwarding each error to an ErrorConsumers
     * handler.
     */
    private object ErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            handleError(e)
        }

        private fun handleError(e: Throwable) {
            ErrorConsumers.create(ErrorConsumers.Options.withMessage("")).accept(e)
        }
    }
}
