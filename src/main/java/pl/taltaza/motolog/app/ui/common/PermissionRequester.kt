/*
 * Drives a location permission flow for a fragment. Explanation dialogs come first, then the
 * system request through launchers registered at construction, and outcomes arrive through
 * swappable callback fields. attach must run before any request, since it sets the activity and
 * snackbar view, injects the helpers and subscribes to dialog results keyed by this instance's two
 * random tags. requestBackgroundLocation stores the callbacks and then shows the foreground
 * dialog, goes on to the background dialog, or calls the granted callback at once.
 */
package pl.taltaza.motolog.app.ui.common

import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.UUID
import javax.inject.Inject
import app.bill.mapper.AppUtils
import app.fuel.ActivityNavigator
import app.checks.PermissionChecker
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import app.changelog.showSnackbarWithAction

class PermissionRequester(fragment: Fragment) {

  @Inject lateinit var navigationHelper: ActivityNavigator
  @Inject lateinit var permissionChecker: PermissionChecker
  @Inject lateinit var confirmationDialogPresenter: ResultRelays

  // Dialog tags: primary for the location dialog, secondary for the background location dialog
  val confirmDialogTagPrimary: String = UUID.randomUUID().toString()
  /**
   * The tags are random per instance, so requesters sharing one ResultRelays never receive each
   * other's dialog results.
   */
  val confirmDialogTagSecondary: String = UUID.randomUUID().toString()

  lateinit var activity: FragmentActivity
  lateinit var snackbarCoordinator: View
  /**
   * Set by requestBackgroundLocation. When it is true and foreground location is already held, the
   * background step is skipped.
   */
  var foregroundOnly: Boolean = false
  /**
   * Defaults are UnitAction instances. requestBackgroundLocation replaces this pair, while
   * PermissionResultCallback resets the launcher pairs after each result.
   */
  var onPermissionGranted: () -> Any? = UnitAction(0)
  var onPermissionRationale: () -> Any? = UnitAction(8)

  var onAllDenied: () -> Any? = UnitAction(9)
  var onSomeDenied: () -> Any? = UnitAction(10)
  /**
   * Registration happens in field initialisers during construction, because AndroidX requires
   * launchers to be registered before the fragment is created. The variant number routes each
   * result back to its own callback pair.
   */
  val multiplePermissionLauncher: ActivityResultLauncher<Array<String>> =
    fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback(this, 1))

  /**
   * Assigned by the secondary-dialog subscriber just before it launches the background request.
   */
  var onBackgroundGranted: () -> Any? = UnitAction(11)
  var onBackgroundDenied: () -> Any? = UnitAction(12)
  val backgroundPermissionLauncher: ActivityResultLauncher<String> =
    fragment.registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this, 2))

  var onSingleGranted: () -> Any? = UnitAction(13)
  var onSingleDenied: () -> Any? = UnitAction(1)
  val singlePermissionLauncher: ActivityResultLauncher<String> =
    fragment.registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this, 0))

  /**
   * When background location is missing, shows its explanation dialog under the secondary tag, and
   * the positive choice continues in attach's subscriber. Otherwise the granted callback runs
   * immediately.
   */
  fun requestPermissions() {
    if (!AppUtils.hasBackgroundLocationPermission(activity)) {
      navigationHelper.showMessageDialog(
        activity,
        activity.getString(2131951684),
        activity.getString(2131952132) + "\n\n" + activity.getString(2131951683) +
            "\n\n" + permissionChecker.backgroundLocationLabel(activity),
        confirmDialogTagSecondary,
        null
      )
    } else onPermissionGranted.invoke()
  }

  fun showSettingsDialog() {
    // The message is the resource text followed by the checker's label for the background location
    // option, and the snackbar action calls back into this requester through ActivityCallback
    // variant 0.
    val message = activity.getString(2131952136) + "\n" + permissionChecker.backgroundLocationLabel(activity)
    activity.showSnackbarWithAction(message, 2131951949, snackbarCoordinator, ActivityCallback(this, 0))
  }

  fun requestBackgroundLocation(onPermissionGranted: () -> Any?, onPermissionRationale: () -> Any?, foregroundOnly: Boolean) {
    // The callbacks are stored before any dialog opens, because the dialog subscribers read these
    // fields later.
    this.onPermissionGranted = onPermissionGranted
    this.onPermissionRationale = onPermissionRationale
    this.foregroundOnly = foregroundOnly
    // Without foreground location, the primary dialog comes first. Its result routes through
    // LocationPermissionAction variants 0 and 1.
    if (!AppUtils.hasForegroundLocationPermission(activity)) {
      navigationHelper.showMessageDialog(
        activity,
        activity.getString(2131952137),
        activity.getString(2131952132) + "\n\n" + activity.getString(2131952133),
        confirmDialogTagPrimary,
        null
      )
    } else {
      // With foreground location already granted, the flow either continues to the background
      // dialog or, when only foreground is wanted, finishes at once.
      if (!foregroundOnly) {
        requestPermissions()
      } else {
        onPermissionGranted.invoke()
      }
    }
  }

  /**
   * Must run before requestBackgroundLocation, requestPermissions or showSettingsDialog, all of
   * which read activity. The subscriptions are neither kept nor disposed, and each call adds
   * another set.
   */
  fun attach(activity: FragmentActivity, snackbarCoordinator: View) {
    this.activity = activity
    this.snackbarCoordinator = snackbarCoordinator
    // If the activity is not a BaseActivity, the fields keep earlier injected values. If
    // there are none, access throws.
    (activity as? BaseActivity)?.componentOnCreate?.inject(this)

    // Each stream emits only results for this instance's tag, and LocationPermissionAction
    // receives the emitted value.
    confirmationDialogPresenter.positiveResultsFor(confirmDialogTagPrimary)
      .subscribe { LocationPermissionAction(this, 0).invoke(it) }

    confirmationDialogPresenter.negativeResultsFor(confirmDialogTagPrimary)
      .subscribe { LocationPermissionAction(this, 1).invoke(it) }

    confirmationDialogPresenter.positiveResultsFor(confirmDialogTagSecondary)
      .subscribe {
        // (PermissionStepAction variant 0) With a rationale to show, background location is asked
        // for on API 29+, a refusal running the rationale callback; otherwise the app settings open.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
          // The callbacks are captured now, so a later requestBackgroundLocation call cannot
          // change where this launch reports.
          val granted = onPermissionGranted
          val rationale = onPermissionRationale
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onBackgroundGranted = granted
            onBackgroundDenied = { rationale.invoke() }
            // The launcher's Boolean result reaches PermissionResultCallback variant 2, which then
            // resets both background callbacks.
            backgroundPermissionLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION")
          } else {
            granted.invoke()
          }
        } else {
          ActivityNavigator.openAppSettings(activity)
        }
      }

    confirmationDialogPresenter.negativeResultsFor(confirmDialogTagSecondary)
      .subscribe { LocationPermissionAction(this, 2).invoke(it) }
  }

  companion object
}
