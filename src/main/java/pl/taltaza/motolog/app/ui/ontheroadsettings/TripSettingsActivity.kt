/*
 * Hosts the on-the-road settings screen for one vehicle. It reads the vehicle from the launching
 * intent, gives its id to TripSettingsPresenter, adds OnTheRoadSettingsFragment and fills the
 * toolbar. On each resume it binds every result stream of the presenter to a handler; most
 * handlers toggle the shared progress bar and report errors in a snackbar. Contacting support runs
 * in three steps: a Loaded result from prepareContactSupportResults opens a confirmation dialog,
 * its negative answer calls contactTripSupport, and contactSupportResults then reports that call's
 * progress.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import app.di2.UiComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.di4.ContactTripSupportCall
import app.fuel.ActivityNavigator
import app.sync.debug.DebugInfoReporter
import io.reactivex.Observable
import javax.inject.Inject
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.databinding.ActivityTripSettingsBinding
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class TripSettingsActivity : LifecycleObserverActivity() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Holds the generated binding in first and its root view in second. Every handler uses first
     * for the progress bar and snackbar container. It is assigned before the vehicle check in
     * onCreate, so it is set even when the activity finishes early.
     */
    private lateinit var binding: Pair<ActivityTripSettingsBinding, View>

    @Inject
    lateinit var tripSettingsPresenter: TripSettingsPresenter

    /**
     * For a component that is not a UiComponent nothing is injected, and the first access to any
     * lateinit field below throws UninitializedPropertyAccessException.
     */
    override fun injectMembers(component: MotoActivityComponent) {
        (component as? UiComponent)?.inject(this)
    }

    @Inject
    lateinit var openContactTripSupportCall: ContactTripSupportCall

    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var debugInfoReporter: DebugInfoReporter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTripSettingsBinding.inflate(layoutInflater).let { it to it.root }
        setContentView(binding.second)

        // A missing extra, or one that is not a Vehicle, yields null. The activity then finishes
        // and returns before the fragment or the toolbar is set up, so vehicle is non-null for the
        // rest of onCreate.
        val vehicle = intent.getSerializableExtra("EXTRA_VEHICLE") as? Vehicle
        if (vehicle == null) {
            finish()
            return
        } else {
            tripSettingsPresenter.vehicleId = vehicle.id
        }

        // After recreation the fragment manager restores the existing fragment itself; adding it
        // again would put a second copy into fragment_container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, OnTheRoadSettingsFragment.newInstance())
                .commit()
        }

        // Toolbar back navigation goes through onBackPressed, the same path the home item takes in
        // onOptionsItemSelected.
        binding.first.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.first.toolbar.setTitle(R.string.settings_on_the_road)
        binding.first.toolbar.subtitle = vehicle.name
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Returning true marks the home item as consumed; every other item is left to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Each call pairs one presenter result stream with the handler that renders it. All handlers
     * except the dialog one write to the same progress bar, so the last state from any stream
     * decides whether it shows. For example, a Loading from contactSupportResults followed by a
     * Loaded from acceptableInaccuracyResults leaves the bar hidden while the support call is
     * still running.
     */
    override fun onResume() {
        super.onResume()
        with(tripSettingsPresenter) {
            bindFileSelection(acceptableInaccuracyResults, ::processResultsForOnTheRoadAcceptableInaccuracyPreferenceKey)
        }
        with(tripSettingsPresenter) {
            bindFileSelection(minimumIntervalBetweenFixesResults, ::processResultsForOnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey)
        }

        // The tag must match the one passed to showConfirmDialog in
        // processResultsForPrepareDataForContactingTripSupport, or the answer is never received.
        // The dialog's negative button is "Contact support" (TripSettingsHandler kind 1): its
        // result Bundle means true.
        bindFileSelection(
            (confirmationDialogPresenter.negativeResultsFor("CONTACT_SUPPORT_CONFIRMATION_DIALOG_TAG") as Observable<Any>)
                .map { true },
            ::processResultsForConfirmationDialogResult
        )
        // Step one of contacting support: a Loaded result here opens the dialog whose answer is
        // bound above.
        with(tripSettingsPresenter) {
            bindFileSelection(prepareContactSupportResults, ::processResultsForPrepareDataForContactingTripSupport)
        }
        // Step three: reports the progress of the contactTripSupport call that the dialog answer
        // started.
        with(tripSettingsPresenter) {
            bindFileSelection(contactSupportResults, ::processResultsForContactTripSupport)
        }
        // This is the only stream whose handler can leave this screen, by opening billing.
        with(tripSettingsPresenter) {
            bindFileSelection(launchCustomTripServerResults, ::processResultsForLaunchCustomTripServer)
        }
    }

    private fun processResultsForLaunchCustomTripServer(result: LaunchCustomTripServer) {
        // The three Loading states show the progress bar, and every other listed state hides it.
        // Only a trip service error shows a snackbar; a purchase offer error and the Unthinkable
        // state just hide the bar. A result of a type not listed here has no effect.
        when (result) {
            is LaunchCustomTripServerLoading -> {
                binding.first.progressBar.visibility = View.VISIBLE
            }
            is LaunchCustomTripServerPurchaseOfferError -> {
                binding.first.progressBar.visibility = View.GONE
            }
            is LaunchCustomTripServerPurchaseOfferLoaded -> {
                binding.first.progressBar.visibility = View.GONE
                // Returns straight after starting the purchase screen.
                return navigationHelper.openMotoBilling(this)
            }
            is LaunchCustomTripServerPurchaseOfferLoading -> {
                binding.first.progressBar.visibility = View.VISIBLE
            }
            is LaunchCustomTripServerTripServiceAlive -> {
                binding.first.progressBar.visibility = View.GONE
            }
            is LaunchCustomTripServerTripServiceError -> {
                binding.first.progressBar.visibility = View.GONE
                ActivityNavigator.reportExceptionWithSnackbar(binding.first.baseContainer, result.exception)
            }
            is LaunchCustomTripServerTripServiceLoading -> {
                binding.first.progressBar.visibility = View.VISIBLE
            }
            is LaunchCustomTripServerTripServiceUnthinkable -> {
                binding.first.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Error and Loaded hide the bar, and Error also shows its exception in a snackbar; Loading
     * shows the bar.
     */
    private fun processResultsForContactTripSupport(result: ContactTripSupport) {
        when (result) {
            is ContactTripSupportError -> {
                binding.first.progressBar.visibility = View.GONE
                ActivityNavigator.reportExceptionWithSnackbar(binding.first.baseContainer, result.exception)
            }
            is ContactTripSupportLoaded -> {
                binding.first.progressBar.visibility = View.GONE
            }
            is ContactTripSupportLoading -> {
                binding.first.progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The bound stream maps every negative dialog result to true, so each such result calls
     * contactTripSupport and starts step three.
     */
    private fun processResultsForConfirmationDialogResult(result: Boolean) {
        if (result) {
            with(tripSettingsPresenter) {
                contactTripSupport()
            }
        }
    }

    /**
     * A NotConfirmed error only hides the bar with no message, while a plain Error also reports
     * its exception.
     */
    private fun processResultsForPrepareDataForContactingTripSupport(result: PrepareDataForContactingTripSupport) {
        when (result) {
            is PrepareDataForContactingTripSupportLoading -> {
                binding.first.progressBar.visibility = View.VISIBLE
            }
            is PrepareDataForContactingTripSupportNotConfirmedError -> {
                binding.first.progressBar.visibility = View.GONE
            }
            is PrepareDataForContactingTripSupportLoaded -> {
                binding.first.progressBar.visibility = View.GONE
                // The tag must equal the one that onResume passes to negativeResultsFor, or the
                // answer never reaches processResultsForConfirmationDialogResult. The title string
                // is passed a second time as a button text.
                ActivityNavigator.showConfirmDialog(this,
                    getString(R.string.confirm_dialog_contact_support_title),
                    getString(R.string.confirm_dialog_contact_support_message),
                    getString(android.R.string.cancel),
                    getString(R.string.confirm_dialog_contact_support_title),
                    tag = "CONTACT_SUPPORT_CONFIRMATION_DIALOG_TAG"
                )
            }
            is PrepareDataForContactingTripSupportError -> {
                binding.first.progressBar.visibility = View.GONE
                ActivityNavigator.reportExceptionWithSnackbar(
                    binding.first.baseContainer,
                    result.exception
                )
            }
        }
    }

    /**
     * Same three-state pattern for the acceptable inaccuracy preference: Loading shows the bar,
     * Loaded hides it, and Error hides it and reports the exception.
     */
    private fun processResultsForOnTheRoadAcceptableInaccuracyPreferenceKey(result: OnTheRoadAcceptableInaccuracyPreferenceKey) {
        when (result) {
            is OnTheRoadAcceptableInaccuracyPreferenceKeyError -> {
                binding.first.progressBar.visibility = View.GONE
                ActivityNavigator.reportExceptionWithSnackbar(binding.first.baseContainer, result.exception)
            }
            is OnTheRoadAcceptableInaccuracyPreferenceKeyLoaded -> {
                binding.first.progressBar.visibility = View.GONE
            }
            is OnTheRoadAcceptableInaccuracyPreferenceKeyLoading -> {
                binding.first.progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same three-state pattern for the minimum interval between fixes: Loading shows the bar,
     * Loaded hides it, and Error hides it and shows a snackbar.
     */
    private fun processResultsForOnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey(
        result: OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey
    ) {
        when (result) {
            is OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKeyError -> {
                binding.first.progressBar.visibility = View.GONE
                ActivityNavigator.reportExceptionWithSnackbar(binding.first.baseContainer, result.exception)
            }
            is OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKeyLoaded -> {
                binding.first.progressBar.visibility = View.GONE
            }
            is OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKeyLoading -> {
                binding.first.progressBar.visibility = View.VISIBLE
            }
        }
    }
}
