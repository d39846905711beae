/*
 * Hosts the app's main screen: it sends signed-out users to onboarding, builds the
 * bottom-navigation layout, and routes launcher shortcuts, drive-notification actions and activity
 * results into the main presenter and the location-tracking presenter. injectDependencies fills
 * the fields first, and onCreate, onResume and the other callbacks then read them. On every resume
 * the screen checks Google Play services and the subscription state, then subscribes to the
 * presenter's vehicle, tab, session and statistics streams. showFragment swaps the tab fragments
 * inside one container by showing or hiding them under their tags.
 */
package pl.taltaza.motolog.app.ui.main

import purchase.PurchaseWorkScheduler as SubscriptionChecker
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import providers.LazyProviders
import app.ui.bind.MultiTypeHolder
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.lifecycle.ResumeListener
import app.tracking.LocationServicePresenter
import app.navigation.MainActivityAction
import app.navigation.MainNavigationHandler
import app.navigation.MainPresenter
import app.navigation.MainTab
import app.navigation.MainPresenter as MainViewModel
import app.navigation.NoVehicleTab
import app.navigation.PresenterCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import app.fuel.ActivityNavigator as NavigationHelper
import navigation.TripSummaryHolder
import prefs.SettingsPresenter
import report.ReportPresenter
import app.bill.BillRepository
import app.dal.fill.FillRepository as FuelRepository
import app.repo.TripRepository
import app.vehicle.list.VehicleListPresenter
import vehicle.VehicleRepository
import io.reactivex.schedulers.Schedulers
import firebase.values.AlleLioMapper as SessionStore
import app.tracking.FunctionAdapter
import shared.MapPresenter
import tripreport.TripReportPresenter
import app.user2.AppUser
import app.user2.AuthStateHolder
import app.onboarding.AnalyticsWithoutAccount
import app.di4.FacebookLinkOpener
import app.di4.PlayStoreOpener
import app.di4.ShareAppHandler
import app.di4.ContextProvider
import app.di4.DebugFlags
import app.export.ExportPresenter
import app.fuel.PreferenceStore
import filllist.FillPresenter as FuelListPresenter
import app.sync.debug.DebugInfoUploader as DebugInfoReporterImpl
import app.stats.VehiclePresenter as CurrentVehicleHolder
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.changeemailaddress.ChangeEmailAddressActivity
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.app.ui.onboarding.OnboardingActivity
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomnavigation.BottomNavigationView

import dagger.Lazy
import io.reactivex.Observable

import javax.inject.Inject

class MotoMainActivity : LifecycleObserverActivity() {

    /**
     * Each Lazy field delays building its object until the first get(); injectDependencies
     * replaces most of these values right after the component's inject call, so the provider named
     * there is the one whose object is used.
     */
    @Inject
    lateinit var fuelRepository: Lazy<FuelRepository>

    @Inject
    lateinit var billRepository: Lazy<BillRepository>

    @Inject
    lateinit var vehicleRepository: Lazy<VehicleRepository>

    @Inject
    lateinit var tripRepository: Lazy<TripRepository>

    @Inject
    lateinit var tripReportPresenter: Lazy<TripReportPresenter>

    @Inject
    lateinit var reportPresenter: Lazy<ReportPresenter>

    /**
     * Read in onCreate to send signed-out users away, and in onResume, where its signedIn flag is
     * cleared once it has been used.
     */
    @Inject
    lateinit var appUserProvider: AuthStateHolder

    @Inject
    lateinit var sessionStore: SessionStore

    /**
     * Its billingClient and purchaseAcknowledged flag are shared by onResume, which connects and
     * queries, and onDestroy, which ends the connection.
     */
    @Inject
    lateinit var subscriptionChecker: SubscriptionChecker

    /**
     * Assigned only in onCreate once all three required views are found; its second value is the
     * bottom navigation view that onResume wires up.
     */
    lateinit var binding: MultiTypeHolder

    @Inject
    lateinit var navigationHelper: Lazy<NavigationHelper>

    @Inject
    lateinit var settingsPresenter: Lazy<SettingsPresenter>

    /**
     * Each use casts the object to MainPresenter, and getLifecycleObserver casts it to
     * ResumeListener, so the provider must supply an object of both types.
     */
    @Inject
    lateinit var mainViewModel: Lazy<MainViewModel>

    @Inject
    lateinit var currentVehicleHolder: Lazy<CurrentVehicleHolder>

    @Inject
    lateinit var tripSummaryHolder: Lazy<TripSummaryHolder>

    @Inject
    lateinit var locationServicePresenter: Lazy<LocationServicePresenter>

    @Inject
    lateinit var mapPresenter: Lazy<MapPresenter>

    @Inject
    lateinit var vehicleListPresenter: Lazy<VehicleListPresenter>

    @Inject
    lateinit var fuelListPresenter: Lazy<FuelListPresenter>

    @Inject
    lateinit var appPreferences: Lazy<PreferenceStore>

    // Set in injectDependencies from analyticsTrackerProvider; MainNavigationHandler reads it
    // under this name.
    @Inject
    lateinit var analyticsWithoutAccount: Lazy<AnalyticsWithoutAccount>

    // Set in injectDependencies from errorReporterProvider; MainNavigationHandler reads it
    // under this name.
    @Inject
    lateinit var debugInfoReporter: DebugInfoReporterImpl

    @Inject
    lateinit var openFeedbackCall: Lazy<ShareAppHandler>

    @Inject
    internal lateinit var openGooglePlayAppPageCall: Lazy<PlayStoreOpener>

    @Inject
    lateinit var openTranslationOnboardingCall: Lazy<ContextProvider>

    @Inject
    lateinit var openFacebookCall: Lazy<FacebookLinkOpener>

    @Inject
    lateinit var openImportDataCall: Lazy<DebugFlags>

    @Inject
    lateinit var openExportDataCall: Lazy<ExportPresenter>

    override fun injectDependencies(diHolder: Any?) {
        // The cast chain throws ClassCastException if the holder is not this component type.
        val uiComponent = (diHolder as MotoActivityComponent) as ComponentHolder as UiComponent
        val applicationComponent = uiComponent.applicationComponent
        // the members the screen does not fill by hand (the base activity's, the menu's calls)
        uiComponent.inject(this)
        // These assignments come after inject, so they overwrite anything inject set for the same
        // fields.
        appPreferences = LazyProviders.lazy(applicationComponent.appPreferencesProvider)
        analyticsWithoutAccount = LazyProviders.lazy(applicationComponent.analyticsTrackerProvider)
        debugInfoReporter = applicationComponent.errorReporterProvider.get()
        navigationHelper = LazyProviders.lazy(applicationComponent.navigationHelperProvider)
        settingsPresenter = LazyProviders.lazy(applicationComponent.settingsPresenterProvider)
        val appComponent = uiComponent.appComponent
        mainViewModel = LazyProviders.lazy(appComponent.mainViewModelProvider)
        currentVehicleHolder = LazyProviders.lazy(appComponent.currentVehicleHolderProvider)
        tripSummaryHolder = LazyProviders.lazy(applicationComponent.tripSummaryHolderProvider)
        locationServicePresenter = LazyProviders.lazy(appComponent.locationServicePresenterProvider)
        mapPresenter = LazyProviders.lazy(applicationComponent.mapPresenterProvider)
        vehicleListPresenter = LazyProviders.lazy(applicationComponent.vehicleListPresenterProvider)
        fuelListPresenter = LazyProviders.lazy(applicationComponent.fuelListPresenterProvider)
        fuelRepository = LazyProviders.lazy(applicationComponent.fuelRepositoryProvider)
        billRepository = LazyProviders.lazy(applicationComponent.billRepositoryProvider)
        vehicleRepository = LazyProviders.lazy(applicationComponent.vehicleRepositoryProvider)
        tripRepository = LazyProviders.lazy(applicationComponent.tripRepositoryProvider)
        val activityComponent = uiComponent.activityComponent
        tripReportPresenter = LazyProviders.lazy(activityComponent.tripReportPresenterProvider)
        reportPresenter = LazyProviders.lazy(activityComponent.reportPresenterProvider)
        // Unlike the Lazy fields, these three objects are created right away with get(), when the
        // activity is injected.
        appUserProvider = applicationComponent.appUserProviderProvider.get() as AuthStateHolder
        sessionStore = appComponent.sessionStoreProvider.get() as SessionStore
        subscriptionChecker = appComponent.subscriptionCheckerProvider.get() as SubscriptionChecker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A signed-out user goes to onboarding with no transition animation, and the method
        // returns before inflating, so binding stays unset for this instance.
        if (appUserProvider.currentUser == AppUser.SIGNED_OUT_USER) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
            return
        }

        // Inflated with no parent; the root itself becomes the content view further down.
        val root = layoutInflater.inflate(R.layout.activity_moto_main, null, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.navigation_view
        // The lookups are nested, and missingId is advanced before each one, so the exception
        // names the first view not found. For example, if navigation_view exists but
        // place_holder_view does not, missingId is place_holder_view when the throw runs.
        val bottomNavigationView = ViewBindings.findChildViewById<View>(root, R.id.navigation_view) as BottomNavigationView?
        if (bottomNavigationView != null) {
            missingId = R.id.place_holder_view
            val placeHolderView = ViewBindings.findChildViewById<View>(root, R.id.place_holder_view)
            if (placeHolderView != null) {
                missingId = R.id.fragment_container
                val fragmentContainer = ViewBindings.findChildViewById<View>(root, R.id.fragment_container) as FrameLayout?
                if (fragmentContainer != null) {
                    // The layout's root must be a CoordinatorLayout, or this cast throws.
                    val coordinatorLayout = root as CoordinatorLayout
                    this.binding = MultiTypeHolder(25, coordinatorLayout, bottomNavigationView, false)
                    setContentView(coordinatorLayout)

                    // Runs only on a fresh start, so a recreated activity, which keeps its intent,
                    // does not open the shortcut's screen a second time.
                    if (savedInstanceState == null) {
                        handleIntentAction()
                    }
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the billing connection: broadcast receivers, service binding and executor are
        // released; BillingClient logs instead of throwing if a step fails.
        subscriptionChecker.billingClient.endConnection()
    }

    override fun onResume() {
        super.onResume()

        val googleAvailability = GoogleApiAvailability.getInstance()
        // A status of 0 means the services are available, and nothing more happens.
        val status = googleAvailability.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        if (status != 0) {
            // Only these statuses can be resolved by the user through the error dialog
            if (status != 1 && status != 2 && status != 3 && status != 9) {
                // Any failure outside the listed statuses closes the screen.
                finish()
            } else {
                // If no dialog is returned, nothing is shown and the screen stays open.
                googleAvailability.getErrorDialog(this, status, 9000, null)?.show()
            }
        }

        val checker = subscriptionChecker
        // Only an explicit false starts a query; a null value skips the subscription check
        // entirely.
        if (checker.purchased.value == false) {
            // Asks Play Billing for the user's subscriptions ("subs"); the found purchases go the
            // way of any purchase update.
            val checkAction = {
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                checker.billingClient.queryPurchasesAsync(params) { result, purchases -> checker.onPurchasesUpdated(result, purchases) }
            }
            // The flag is used as the connection state. When it is set, the query runs at once;
            // otherwise the client connects first, and the query runs only after a setup that
            // returns OK.
            if (checker.purchaseAcknowledged) {
                checkAction.invoke()
            } else {
                checker.billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(result: BillingResult) {
                        // Any other setup result leaves the flag false and skips the query, so the
                        // next resume tries to connect again.
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            checker.purchaseAcknowledged = true
                            checkAction.invoke()
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        // Clearing the flag makes the next resume reconnect instead of querying a
                        // dropped connection.
                        checker.purchaseAcknowledged = false
                    }
                })
            }
        }

        // The flag is cleared before the launch, so the change-email screen opens once and not on
        // every later resume.
        if (appUserProvider.signedIn) {
            appUserProvider.signedIn = false
            startActivity(Intent(navigationHelper.get().context, ChangeEmailAddressActivity::class.java))
        }

        // This repeats the onCreate test, so nothing here reads binding when onCreate left early
        // and did not set it.
        if (appUserProvider.currentUser != AppUser.SIGNED_OUT_USER) {
            val mainPresenter = mainViewModel.get() as MainPresenter

            // The selected vehicle is read and mapped on the computation scheduler; repeated
            // values are dropped and the rest are handed to the screen on the main thread.
            val vehicleUpdates = mainPresenter.currentVehicleHolder.selectedVehicle.toObservable()
                .subscribeOn(Schedulers.computation())
                .map(FunctionAdapter(22, PresenterCallback(mainPresenter, 0)))
            // These subscriptions go through the base activity's bindToLifecycle and are made
            // again on every resume.
            bindToLifecycle(vehicleUpdates.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()) as Observable<Any>).subscribe(FunctionAdapter(2, MainActivityAction(this, 2)))

            // Only tab changes reach the handler, because distinctUntilChanged drops a repeat of
            // the same tab.
            val tabUpdates = (mainViewModel.get() as MainPresenter).tabSubject.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
            bindToLifecycle(tabUpdates).subscribe(MainNavigationHandler(this, 0))

            // There is no observeOn here, so session events reach the handler on whatever thread
            // emits them.
            bindToLifecycle((mainViewModel.get() as MainPresenter).sessionSubject as Observable<Any>).subscribe(MainNavigationHandler(this, 1))

            // Also delivered on the emitting thread, with no switch to the main thread.
            bindToLifecycle((mainViewModel.get() as MainPresenter).hideStatistics).subscribe(FunctionAdapter(1, MainActivityAction(this, 3)))

            (binding.second as BottomNavigationView).setOnNavigationItemSelectedListener(MainNavigationHandler(this, 2))

            // Both trip-report streams are observed on the main thread before their actions run.
            bindToLifecycle(tripReportPresenter.get().filterField.observeOn(AndroidSchedulers.mainThread())).subscribe(FunctionAdapter(4, MainActivityAction(this, 4)))
            bindToLifecycle(tripReportPresenter.get().report.observeOn(AndroidSchedulers.mainThread())).subscribe(FunctionAdapter(5, MainActivityAction(this, 5)))
        }
    }

    /**
     * On the TRIP tab, back returns to the tab id stored in preferences and is consumed. On
     * TIMELINE, the search presenter decides whether back is consumed. With any other tab, or no
     * tab yet, the default back handling runs.
     */
    override fun onBackPressed() {
        val mainPresenter = mainViewModel.get() as MainPresenter
        val currentTab = mainPresenter.selectedTab.value as MainTab?
        var handled = false
        if (currentTab != null) {
            when (currentTab) {
                MainTab.TRIP -> {
                    mainPresenter.selectTabById(mainPresenter.rxPref.selectedBottomNavigationId.value.get())
                    handled = true
                }
                MainTab.TIMELINE -> handled = mainPresenter.searchPresenter.handleBackPressed()
                else -> {}
            }
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    /**
     * The new intent replaces the old one before it is handled, so shortcuts work while the screen
     * is already open.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // the action handled is the new intent's, not again the one the screen was started with
        setIntent(intent)
        handleIntentAction()
    }

    /**
     * The main presenter is the object notified about this activity's lifecycle.
     */
    public override fun getLifecycleObserver(): ResumeListener = mainViewModel.get() as ResumeListener

    /**
     * Handles the current intent's action; a null or unknown action matches no branch and does
     * nothing.
     */
    private fun handleIntentAction() {
        when (intent.action) {
            "pl.sampledev.motolog.shortcut_trip" -> {
                // The shortcut edit screens open with no transition animation, on top of this one.
                startActivity(Intent(this, TripEditActivity::class.java))
                overridePendingTransition(0, 0)
            }
            "pl.sampledev.motolog.shortcut_fill" -> {
                startActivity(Intent(this, FillEditActivity::class.java))
                overridePendingTransition(0, 0)
            }
            "pl.sampledev.motolog.shortcut_bill" -> {
                startActivity(Intent(this, BillEditActivity::class.java))
                overridePendingTransition(0, 0)
            }
            "pl.sampledev.motolog.shortcut_drive" -> {
                (mainViewModel.get() as MainPresenter).selectTabById(MainTab.TRIP.id)
                // The drive shortcut always starts tracking, while ACTION_DRIVE_OPEN starts it
                // only when the extra asks for it.
                locationServicePresenter.get().isStarted.onNext(true)
            }
            // Compared against the companion constant, so senders can use that same value.
            timelineAction -> {
                (mainViewModel.get() as MainPresenter).selectTabById(MainTab.TIMELINE.id)
            }
            "ACTION_DRIVE_OPEN" -> {
                (mainViewModel.get() as MainPresenter).selectTabById(MainTab.TRIP.id)
                // When the extra is missing it reads as false, so the screen only opens the TRIP
                // tab.
                if (intent.getBooleanExtra("EXTRA_START_DRIVE", false)) {
                    locationServicePresenter.get().isStarted.onNext(true)
                }
            }
            "ACTION_DRIVE_CHANGE_TRIP_MODE" -> {
                val presenter = locationServicePresenter.get()
                // The trip check is given the presenter's own locations subject, and then the TRIP
                // tab is selected.
                presenter.checkVehicleTrip(presenter.locationsSubject)
                (mainViewModel.get() as MainPresenter).selectTabById(MainTab.TRIP.id)
            }
            "ACTION_DRIVE_REQUEST_GPS" -> {
                (mainViewModel.get() as MainPresenter).selectTabById(MainTab.TRIP.id)
                // Pushes true into the sleeping subject after switching to the TRIP tab.
                locationServicePresenter.get().sleepingSubject.onNext(true)
            }
            "ACTION_DRIVE_ASK_LOCATION_PERMISSION" -> {
                (mainViewModel.get() as MainPresenter).selectTabById(MainTab.TRIP.id)
                // The default of Int.MIN_VALUE means a missing extra fails the check below. For
                // example, no extra gives MIN_VALUE, which is below 0, so nothing is emitted; a
                // value of 7 is passed on.
                val requestCode = intent.getIntExtra("EXTRA_REQUEST_CODE", Int.MIN_VALUE)
                if (requestCode >= 0) {
                    locationServicePresenter.get().sleepCountSubject.onNext(requestCode)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 3 and 4 do the same thing; only codes with no branch are passed to super.
        when (requestCode) {
            3 -> if (resultCode == Activity.RESULT_OK) {
                (mainViewModel.get() as MainPresenter).selectTabById(MainTab.TIMELINE.id)
            }
            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    (mainViewModel.get() as MainPresenter).selectTabById(MainTab.TIMELINE.id)
                }
            }
            5 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val vehicleIdStream = currentVehicleHolder.get().vehicleIdStream
                    // Takes the first vehicle id from the stream; if the stream completes without
                    // a value, the action never runs.
                    vehicleIdStream.firstElement().subscribe(FunctionAdapter(0, MainActivityAction(this, 0)))
                }
            }
            29 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result with no data URI is ignored; otherwise the URI string is passed to
                    // showWarning.
                    data.data?.let { tripReportPresenter.get().showWarning(it.toString()) }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Waits for the first vehicle id from the holder's stream, then opens statistics with both
     * that value and the given vehicleId.
     */
    fun selectVehicle(vehicleId : Int) {
        val vehicleIdStream = currentVehicleHolder.get().vehicleIdStream
        vehicleIdStream.firstElement().subscribe { vehicle -> navigationHelper.get().openStats(this, vehicle, vehicleId) }
    }

    /**
     * Shows the fragment tagged tag and hides the other fragments whose tags appear in
     * fragmentTags. Fragments with tags outside that list are left alone. If no fragment has the
     * wanted tag, the factory builds one and adds it to the container.
     */
    fun showFragment(tag : String, factory: () -> Any?) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val fragments = manager.fragments
        var fragmentIsActive = false
        for (fragment in fragments) {
            // A fragment with a null tag is not in the list, so it is neither shown nor hidden.
            if (fragmentTags.contains(fragment.tag)) {
                if (fragment.tag == tag) {
                    transaction.show(fragment)
                    fragmentIsActive = true
                } else {
                    transaction.hide(fragment)
                }
            }
        }
        if (!fragmentIsActive) {
            // The factory must return a Fragment, or this cast throws.
            val fragment = factory.invoke() as Fragment
            transaction.add(R.id.fragment_container, fragment, tag)
        }
        hideKeyboard()
        // Allows the commit after the state has been saved, at the cost of possibly losing this
        // change if the activity is recreated.
        transaction.commitAllowingStateLoss()
    }

    companion object {
        /**
         * JvmField exposes these as plain static fields to Java callers.
         */
        @JvmField
        val timelineAction = "ACTION_TIMELINE_OPEN"

        /**
         * Tags from both tab enums; the list is only used with contains, so a repeated tag does no
         * harm.
         */
        @JvmField
        val fragmentTags = NoVehicleTab.values().map { it.fragmentTag } + MainTab.values().map { it.fragmentTag }
    }
}
