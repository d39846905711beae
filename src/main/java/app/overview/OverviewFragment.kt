/*
 * Runs the overview tab. Views are built once in onCreateView and onViewCreated, and every
 * onResume ties the LocationServicePresenter's streams to the buttons, list and dialogs, and sends
 * the buttons' clicks back to it. Location access is a loop. Presenter requests lead to
 * requestPermissions with codes 123 or 125, and the settings screen returns with code 124. Those
 * results end in handleLocationCheck, which starts location updates or asks the presenter for the
 * GPS dialog. Dialog answers come back through ResultRelays and RemoteRepository, matched by the
 * same tag string that opened the dialog.
 */
package app.overview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics2.FirebaseAnalyticsTracker
import com.jakewharton.rxbinding2.view.RxView
import databinding.FormBinding
import app.presenters.DriveWarningNotifier
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import app.options.RemoteRepository
import app.recycler.ItemAdapter
import app.recycler.LifecycleHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.tracking.LocationServicePresenter
import app.tracking.TrackingStatusStore
import app.tracking.TripTrackingController
import app.checks.PermissionChecker
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.PermissionRequester
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import app.changelog.SpanConfig
import app.changelog.createGridLayoutManager
import app.navigation.TabNavigator
import app.navigation.MainPresenter
import app.location2.LocationTracker2
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.di2.ComponentHolder
import app.logging.logError
import timber.log.Timber
import app.vehicle.ui.VehicleSpinnerHelper

/**
 * The streams are rebuilt on every onResume and passed through the lifecycle-bound helpers, so no
 * Disposable is kept in a field.
 */
class OverviewFragment : LifecycleObserverFragment() {


	public override fun inject(fc: Any)
	{
		(fc as MotoActivityComponent).inject(this)
	}

	/**
	 * Set up with the toolbar in onViewCreated, then bound to the activity on each onResume.
	 */
	@Inject
	lateinit var vehicleSpinnerSetup: VehicleSpinnerHelper
	/**
	 * Feeds nearly every stream in onResume, and takes the buttons' clicks and the dialogs'
	 * answers.
	 */
	@Inject
	lateinit var locationServicePresenter: LocationServicePresenter
	@Inject
	lateinit var navigationHelper: ActivityNavigator
	@Inject
	lateinit var confirmationDialogPresenter: ResultRelays
	@Inject
	lateinit var itemPickerDialogPresenter: RemoteRepository
	@Inject
	lateinit var overviewFragmentLifecycleHelper: LifecycleHelper
	@Inject
	lateinit var utils: UnitFormatter
	@Inject
	lateinit var dataHelper: FirebaseAnalyticsTracker
	@Inject
	lateinit var permissionHelper: TripTrackingController
	/** The tracking controller under the name app.overview.ClickDispatcher reads (kind 0, discard). */
	val locationServiceNavigation: TripTrackingController get() = permissionHelper
	@Inject
	lateinit var stringFormatter: TabNavigator
	@Inject
	lateinit var overviewViewModel: PreferenceStore
	@Inject
	lateinit var ctx: Context
	@Inject
	lateinit var permissionChecker: PermissionChecker
	@Inject
	lateinit var navigator: TrackingStatusStore
	@Inject
	lateinit var bondHelper: DriveWarningNotifier
	@Inject
	lateinit var tripPresenter: LocationTracker2

	/**
	 * Created with the fragment, but it is only attached to the activity and coordinator in
	 * onViewCreated. Any requestBackgroundLocation call must come after that.
	 */
	private val permissionRequester = PermissionRequester(this)

	// The names this tab's handlers read: the main screen's presenter (KeepScreenOnUpdater) and the permission
	// request presenter the location-permission notification answers to (PermissionRequestAction).
	val mainViewModel: TabNavigator get() = stringFormatter
	val permissionRequestPresenter: DriveWarningNotifier get() = bondHelper

	/**
	 * Assigned in onViewCreated. The onResume streams call setItems and notifyDataSetChanged on
	 * it, so they rely on the view having been built.
	 */
	lateinit var adapter: ItemAdapter

	/**
	 * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var binding: FormBinding

	// The lifecycle-bound forms of BaseFragment's helpers, as this screen calls them.
	@JvmName("bindObservableToLifecycle")
	private fun <T> bindToLifecycle(observable: Observable<T>) = observable.bindToLifecycle()
	private fun <T> bindMaybeToLifecycle(maybe: Maybe<T>) = maybe.bindToLifecycle()
	private fun <T> subscribeWithLifecycle(observable: Observable<T>, callback: (T) -> Unit) = subscribeObservable(observable, callback)
	// Whether the tab is shown: the opposite of BaseFragment's hidden state.
	private val visibilityRelay: Observable<Boolean> get() = hiddenState.map { !it }

	/**
	 * Registered in a property initializer, because the Activity Result API needs registration
	 * before the fragment is created. The grant value is ignored: granted or not, the callback
	 * re-checks location.
	 */
	val locationPermissionLauncher: ActivityResultLauncher<String> =
		registerForActivityResult(ActivityResultContracts.RequestPermission()) { handleLocationCheck() }

	/**
	 * Shows one long toast. The permission message comes first, then on a new line the label
	 * permissionChecker gives for the background-location option.
	 */
	fun showPermissionToast() {
		Toast.makeText(
			ctx,
			getString(R.string.background_location_permission_request_message) + "\n" + permissionChecker.backgroundLocationLabel(
				ctx
			),
			Toast.LENGTH_LONG
		).show()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val viewBinding = FormBinding.inflate(inflater)
		binding = viewBinding
		return viewBinding.root
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Without this, onCreateOptionsMenu would not be called for this fragment.
		setHasOptionsMenu(true)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Must run before the permission streams subscribed in onResume can call
		// requestBackgroundLocation.
		permissionRequester.attach(requireActivity(), binding.coordinator)
		overviewFragmentLifecycleHelper.onViewCreated(this)
		// A null outline provider takes away the toolbar's elevation shadow.
		binding.appbarToolbar.outlineProvider = null

		// Throws ClassCastException unless the host is a BaseActivity whose componentOnCreate is a
		// ComponentHolder.
		adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder)

		binding.rv.adapter = adapter
		// Each of the three row layouts gets one span. Item prefetch is turned off on the returned
		// manager.
		binding.rv.layoutManager =
			adapter.createGridLayoutManager(
				requireContext(),
				listOf(
					SpanConfig(
						1,
						R.layout.item_trip_settings_item_lined
					),
					SpanConfig(
						1,
						R.layout.item_trip_settings_track_item
					),
					SpanConfig(
						1,
						R.layout.item_trip_settings_forecast_item
					)
				),
				2,
				2
			).apply { isItemPrefetchEnabled = false }

		(binding.rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

		// The !! throws if the inflated layout has no R.id.toolbar.
		val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
		toolbar.inflateMenu(R.menu.drive_screen_toolbar_menu)
		// Toolbar item clicks go through the same onOptionsItemSelected as the activity's options
		// menu.
		toolbar.setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }

		val toolbarTitle = getString(R.string.overview)
		// The same title string is written again into the bottom bar's date_text below.
		vehicleSpinnerSetup.setup(activity as AppCompatActivity, toolbar, false, toolbarTitle)
		binding.bottomBarFrame.findViewById<TextView>(R.id.date_text)!!.text = toolbarTitle

	}

	/**
	 * With GPS on, location updates start at once. With GPS off, true is pushed into the
	 * presenter's showAutomaticLocationDialog relay instead.
	 */
	fun handleLocationCheck() {
		if (permissionChecker.isGpsEnabled()) subscribeToLocation() else locationServicePresenter.showAutomaticLocationDialog.accept(
			true
		)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


		when (requestCode) {

			// Code 124 is the location-settings screen started from onResume. The resultCode is
			// ignored. The re-check waits 500 ms, then runs on the main thread, and it is dropped
			// if the lifecycle binding ends first.
			124 -> bindToLifecycle(
				Observable.just(Any())
					.delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
			).subscribe { handleLocationCheck() }
			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.visits) {
			// The visits screen is lost: ActivityNavigator has no openVisits and no screen of the tree
			// shows visits, so the item does nothing.
			return true
		}
		// Items other than visits fall through to the default handling.
		return super.onOptionsItemSelected(item)
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {

		when (requestCode) {
			// Code 125 is the fine-location-only request. Each permission is paired with whether
			// it was denied, and only the denied ones are kept. Both branches re-check location,
			// so the outcome does not change the next step.
			125 ->
				permissions.zip(grantResults.map { it == PackageManager.PERMISSION_DENIED })
					.toMap()
					.filter { it.value }
					.let { map ->

						if (map.keys.isEmpty()) {
							handleLocationCheck()
						} else {
							handleLocationCheck()
						}
					}

			123 -> {
				// keys are the permissions that were denied
				val filtered: Map<String, Boolean> =
					permissions.zip(grantResults.map { it == PackageManager.PERMISSION_DENIED })
						.toMap()
						.filter { it.value }
				// Example: FINE granted and COARSE denied gives keys {COARSE}. That fails the
				// check below, and the toast at the end is shown.
				val keys: Set<String> = filtered.keys
				// An empty grantResults, as when the request is interrupted, also leaves keys
				// empty. It then takes the same path as a full grant.
				if (keys.isEmpty()) {


					// First lambda: launch the background-location request. Second lambda:
					// re-check location directly. The launcher's own callback also ends in
					// handleLocationCheck.
					permissionRequester.requestBackgroundLocation({
						locationPermissionLauncher.launch(
							Manifest.permission.ACCESS_BACKGROUND_LOCATION
						)
					}, { handleLocationCheck() }, false)
					return
				}

				// Reached only when neither foreground permission was denied. Request 123 asks for
				// FINE and COARSE alone, so the background check below only matters if that array
				// changes.
				if (!keys.contains(Manifest.permission.ACCESS_COARSE_LOCATION) && !keys.contains(
						Manifest.permission.ACCESS_FINE_LOCATION
					)
				) {
					if (keys.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
						showPermissionToast()
						return
					}
					return
				}
				showPermissionToast()
			}

			else -> super.onRequestPermissionsResult(
				requestCode,
				permissions,
				grantResults
			)
		}
	}

	/**
	 * Only asks the presenter for updates. Whether GPS is on was already checked by
	 * handleLocationCheck.
	 */
	fun subscribeToLocation() {
		locationServicePresenter.requestLocationUpdates()
	}




	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// The toolbar also inflates this same menu in onViewCreated.
		inflater.inflate(R.menu.drive_screen_toolbar_menu, menu)
		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onResume() {
		super.onResume()

		// Runs before the streams below, so the spinner follows the current vehicle from the first
		// emission.
		vehicleSpinnerSetup.bind(activity as BaseActivity)

		// The positive and negative answers are matched by the tag that bondConfirmationRequests
		// uses to open the dialog further down. Changing one tag without the other loses the
		// answer.
		bindToLifecycle(confirmationDialogPresenter.positiveResultsFor(BOND_CONFIRMATION_DIALOG_TAG))
			.subscribe { locationServicePresenter.acceptBondDrive(it) }

		bindToLifecycle(confirmationDialogPresenter.negativeResultsFor(BOND_CONFIRMATION_DIALOG_TAG))
			.subscribe { locationServicePresenter.rejectDismissForCancel(it) }

		// The rows get the trip's state through overviewItems(), and the spinner follows the
		// current vehicle through vehicleSpinnerSetup.bind() above (ItemAdapter has no trip state,
		// VehicleSpinnerHelper no select).

		subscribeWithLifecycle(locationServicePresenter.leftButtonState) { setLeftButton(it.iconRes, it.text) }

		// The state carries a string resource, so setRightButtonRes resolves it with getString.
		subscribeWithLifecycle(locationServicePresenter.rightButtonState) { setRightButtonRes(it.textRes, it.iconRes) }

		subscribeWithLifecycle(locationServicePresenter.buttonsEnabledState) {
			setButtonsEnabled(it.left, it.center, it.right)
		}

		// Each trip start or stop re-checks location. Starts are mapped to Unit so both streams
		// have one type for merge.
		bindToLifecycle(
			Observable.merge(
				locationServicePresenter.tripStarts().map { Unit },
				locationServicePresenter.tripStops
			).observeOn(AndroidSchedulers.mainThread())
		).subscribe { handleLocationCheck() }

		// The presenter's tracking-status text becomes the center button's label.
		bindToLifecycle(locationServicePresenter.trackingStatus().observeOn(AndroidSchedulers.mainThread()))
			.subscribe { binding.modesBarCenterButton.text = it }

		bindToLifecycle(locationServicePresenter.overviewItems().observeOn(AndroidSchedulers.mainThread()))
			.subscribe { adapter.setItems(it) }

		// Code 123 here must match the branch in onRequestPermissionsResult that goes on to the
		// background request.
		bindToLifecycle(locationServicePresenter.locationPermissionRequests.observeOn(AndroidSchedulers.mainThread()))
			.subscribe {
				requestPermissions(
					arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
					123
				)
			}

		// Code 125 asks only for fine location, and its result always re-checks location.
		bindToLifecycle(locationServicePresenter.fineLocationPermissionRequests.observeOn(AndroidSchedulers.mainThread()))
			.subscribe { requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 125) }

		// combineLatest emits only after both visibility and the vehicle have emitted once, and
		// then on every change of either. Errors are logged. Completion refreshes the whole list.
		bindToLifecycle(
			Observables.combineLatest(
				visibilityRelay,
				locationServicePresenter.currentVehicle
			) { visible, vehicle -> visible to vehicle }
				.observeOn(AndroidSchedulers.mainThread())
		).subscribe(
			{ locationServicePresenter.onVisibleVehicleChanged(it) },
			{ logError(it, "OverviewFragment") },
			{ adapter.notifyDataSetChanged() }
		)

		// If visibility completes, the presenter is told the tab is hidden, so it isn't left
		// marked visible.
		bindToLifecycle(visibilityRelay).subscribe(
			{ locationServicePresenter.setVisible(it) },
			{ Timber.w(it) },
			{ locationServicePresenter.setVisible(false) }
		)

		bindToLifecycle(locationServicePresenter.refreshes().observeOn(AndroidSchedulers.mainThread()))
			.subscribe { adapter.notifyDataSetChanged() }

		// The picker opened here is answered through itemPickerDialogPresenter.fetch with the same
		// tag, subscribed just below.
		bindToLifecycle(locationServicePresenter.driveModePrompt().observeOn(AndroidSchedulers.mainThread()))
			.subscribe { ActivityNavigator.showListDialog(activity, it.title, it.names, TRIP_MODE_ITEM_PICKER_DIALOG_FRAGMENT_TAG) }

		bindToLifecycle(
			itemPickerDialogPresenter.fetch(TRIP_MODE_ITEM_PICKER_DIALOG_FRAGMENT_TAG)
				.observeOn(AndroidSchedulers.mainThread())
		).subscribe { locationServicePresenter.acceptTripMode(it) }

		// Same pairing as the trip-mode picker, using the until tag.
		bindToLifecycle(locationServicePresenter.untilDatePrompt.observeOn(AndroidSchedulers.mainThread()))
			.subscribe { ActivityNavigator.showListDialog(activity, it.title, it.names, UNTIL_ITEM_PICKER_DIALOG_FRAGMENT_TAG) }

		bindToLifecycle(
			itemPickerDialogPresenter.fetch(UNTIL_ITEM_PICKER_DIALOG_FRAGMENT_TAG)
				.observeOn(AndroidSchedulers.mainThread())
		).subscribe { locationServicePresenter.acceptUntil(it) }

		// The date and time pickers use the presenter's own tags. Their answers are not read in
		// this fragment.
		bindToLifecycle(locationServicePresenter.datePrompt.observeOn(AndroidSchedulers.mainThread()))
			.subscribe { ActivityNavigator.showDatePicker(activity, it, LocationServicePresenter.UNTIL_DATE_PICKER_TAG) }

		bindToLifecycle(locationServicePresenter.timePrompt.observeOn(AndroidSchedulers.mainThread()))
			.subscribe { ActivityNavigator.showTimePicker(activity, it.hour, it.minute, LocationServicePresenter.UNTIL_TIME_PICKER_TAG) }

		bindToLifecycle(locationServicePresenter.discardTrip.observeOn(AndroidSchedulers.mainThread()))
			.subscribe {
				// The dialog is opened with a null message and the platform's yes/no labels. It is
				// tagged with the presenter's DISCARD_TRIP_DIALOG_TAG.
				ActivityNavigator.showConfirmDialog(activity, getString(R.string.discard_trip_question), null,
					getString(android.R.string.yes), getString(android.R.string.no), tag = LocationServicePresenter.DISCARD_TRIP_DIALOG_TAG)
			}

		// throttleFirst lets the first click through and drops the rest for 400 ms. Example: taps
		// at 0, 150, 390 and 420 ms pass only those at 0 and 420.
		bindToLifecycle(RxView.clicks(binding.modesBarRightButton).throttleFirst(400, TimeUnit.MILLISECONDS))
			.subscribe { locationServicePresenter.onRightButtonClicked() }

		// Long clicks are throttled separately from plain clicks on the same button.
		bindToLifecycle(RxView.longClicks(binding.modesBarRightButton).throttleFirst(400, TimeUnit.MILLISECONDS))
			.subscribe { locationServicePresenter.onRightButtonLongClicked() }

		bindToLifecycle(RxView.clicks(binding.modesBarLeftButton).throttleFirst(400, TimeUnit.MILLISECONDS))
			.subscribe { locationServicePresenter.onLeftButtonClicked() }

		bindToLifecycle(RxView.clicks(binding.modesBarCenterButton).throttleFirst(400, TimeUnit.MILLISECONDS))
			.subscribe { locationServicePresenter.onCenterButtonClicked() }

		subscribeWithLifecycle(locationServicePresenter.automaticLocationDialogEvents()) {
			// The location settings screen; its result (request code 124) re-checks location.
			startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 124)
		}

		subscribeWithLifecycle(locationServicePresenter.bondConfirmationRequests()) {
			// Titled with the trip-start string, with the bond-drive prompt as the message. Its
			// answers come back through the relays subscribed at the top of onResume.
			ActivityNavigator.showConfirmDialog(activity, getString(R.string.trip_menu_start), getString(R.string.bond_drive_prompt),
				getString(android.R.string.yes), getString(android.R.string.no), tag = BOND_CONFIRMATION_DIALOG_TAG)
		}

		subscribeWithLifecycle(locationServicePresenter.settingsChanges()) {
			locationServicePresenter.onSettingsChanged(it)
		}

		// While a trip records on the shown tab, the main screen keeps the screen on (its keep-screen-on tags);
		// KeepScreenOnUpdater 0 takes this tab's tag back when the trip ends or the tab goes.
		bindToLifecycle(Observables.combineLatest(visibilityRelay, locationServicePresenter.tripActive()) { shown, active -> shown && active }
			.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).doOnDispose(KeepScreenOnUpdater(this, 0)))
			.subscribe { recording ->
				if (recording) (mainViewModel as MainPresenter).run { activeTags.add("TRIP_FRAGMENT_KEEP_SCREEN_ON_REQUEST"); hideStatistics.onNext(true) }
				else KeepScreenOnUpdater(this, 0).run()
			}

		// The location-permission notification's tap (its request code): the permissions are asked for here and the
		// answer goes back to the request presenter (PermissionRequestAction 0 granted, 1 refused).
		bindToLifecycle(locationServicePresenter.sleepCountSubject.filter { it >= 0 }.observeOn(AndroidSchedulers.mainThread()))
			.subscribe { code ->
				locationServicePresenter.sleepCountSubject.onNext(Int.MIN_VALUE)
				// The subject was set to Int.MIN_VALUE just before this, and that value fails the
				// filter above. This handler therefore does not act on its own reset.
				permissionRequester.requestBackgroundLocation({ PermissionRequestAction(this, code, 0).invoke() },
					{ PermissionRequestAction(this, code, 1).invoke() }, false)
			}

		// Fired after every subscription above is in place, so whatever the selection emits
		// reaches streams that are already listening.
		locationServicePresenter.selectVehicleById.accept(Any())

	}


	/**
	 * resolveThemeAttribute turns the icon into a drawable resource id. It goes in the top slot,
	 * and 0 leaves the other three sides empty.
	 */
	fun setLeftButton(
		@DrawableRes icon: Int,
		text: String,
	) {
		binding.modesBarLeftButton.text = text
		binding.modesBarLeftButton.setCompoundDrawablesWithIntrinsicBounds(
			0,
			utils.resolveThemeAttribute(icon, context),
			0,
			0
		)
	}

	/**
	 * The argument order here is text and then icon, the reverse of setRightButton.
	 */
	fun setRightButtonRes(
		textResource: Int, @DrawableRes icon: Int
	) = setRightButton(icon, getString(textResource))

	fun setRightButton(@DrawableRes icon: Int, text: String) {
		binding.modesBarRightButton.text = text
		binding.modesBarRightButton.setCompoundDrawablesWithIntrinsicBounds(
			0,
			utils.resolveThemeAttribute(icon, context),
			0,
			0
		)
	}

	/**
	 * Each flag sets one bar button independently. The presenter's buttonsEnabledState gives all
	 * three together.
	 */
	fun setButtonsEnabled(
		leftEnabled: Boolean,
		centerEnabled: Boolean,
		rightEnabled: Boolean,
	) {
		binding.modesBarLeftButton.isEnabled = leftEnabled
		binding.modesBarCenterButton.isEnabled = centerEnabled
		binding.modesBarRightButton.isEnabled = rightEnabled
	}

	companion object {

		/**
		 * These tags link a dialog shown in onResume to the stream that reads its answer, so each
		 * must stay unique on this screen.
		 */
		private const val BOND_CONFIRMATION_DIALOG_TAG = "BOND_CONFIRMATION_DIALOG_TAG"
		private const val TRIP_MODE_ITEM_PICKER_DIALOG_FRAGMENT_TAG = "TRIP_MODE_ITEM_PICKER_DIALOG_FRAGMENT_TAG"
		private const val UNTIL_ITEM_PICKER_DIALOG_FRAGMENT_TAG = "UNTIL_ITEM_PICKER_DIALOG_FRAGMENT_TAG"
	}
}
