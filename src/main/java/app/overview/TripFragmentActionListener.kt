/*
 * Dispatches fragment actions from a single class that serves as a W4.e consumer, a toolbar menu
 * listener and an activity-result callback. The action code fixed at construction selects what
 * accept does. Codes 0 to 2 read the presenter's current TrackingStatus and choose a tracking step
 * from it. Codes 3 to 5 share the trip, open the tab navigator or hide the keyboard, and code 8
 * shows a permission snackbar. Any other code navigates when permissions are held. The menu and
 * result callbacks ignore the action code.
 */
package app.overview

import app.checks.PermissionStateChecker
import app.tracking.TrackingStatus
import pl.taltaza.motolog.app.R

import android.content.Context
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import java.util.Objects

class TripFragmentActionListener(val fragment: OverviewFragment, val action: Int) : W4.e<Any>, Toolbar.OnMenuItemClickListener,
    ActivityResultCallback<Boolean> {

    /**
     * Any result, granted or not, leads to bondHelper, because the Boolean is never read.
     */
    override fun onActivityResult(result: Boolean) {
        fragment.bondHelper()
    }

    /**
     * Only the disable-auto-pause item is consumed. Returning false for any other item leaves it
     * unhandled here.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_disable_auto_pause_until_next_trip) {
            fragment.locationServicePresenter.disableAutoPauseUntilNextTrip()
            return true
        }
        return false
    }

    override fun accept(value: Any?) {
        when (action) {
            0 -> {
                with(fragment.locationServicePresenter) {
                    val liveTrackingStatus = isStarted.a()
                    Objects.toString(liveTrackingStatus)
                    // Code 0 acts as a plain toggle. RUNNING pauses, PAUSED and STOPPED resume,
                    // RUNNING_FORCED resumes forced and UNKNOWN triggers running. ENDED does
                    // nothing, and PAUSED_FORCED passes false to pauseEvents.d.
                    when (liveTrackingStatus) {
                        TrackingStatus.UNKNOWN -> tripTrackingController.sendAction("ACTION_TRIGGER_RUNNING", null)
                        TrackingStatus.RUNNING_FORCED -> tripTrackingController.sendAction("ACTION_RESUME_FORCE", null)
                        TrackingStatus.RUNNING -> tripTrackingController.sendAction("ACTION_PAUSE", null)
                        TrackingStatus.PAUSED -> tripTrackingController.sendAction("ACTION_RESUME", null)
                        TrackingStatus.STOPPED -> tripTrackingController.sendAction("ACTION_RESUME", null)
                        TrackingStatus.ENDED -> {
                        }
                        TrackingStatus.PAUSED_FORCED -> pauseEvents.d(false)
                    }
                }
            }
            1 -> {
                with(fragment.locationServicePresenter) {
                    val liveTrackingStatus = isStarted.a()
                    Objects.toString(liveTrackingStatus)
                    // Code 1 is the forced variant. RUNNING sends ACTION_PAUSE_FORCE, while
                    // PAUSED, RUNNING_FORCED and STOPPED all send ACTION_RESUME_FORCE, and
                    // PAUSED_FORCED passes true. Example: a PAUSED trip gets ACTION_RESUME under
                    // code 0 but ACTION_RESUME_FORCE under code 1.
                    when (liveTrackingStatus) {
                        TrackingStatus.UNKNOWN -> tripTrackingController.sendAction("ACTION_TRIGGER_RUNNING", null)
                        TrackingStatus.RUNNING_FORCED,
                        TrackingStatus.PAUSED -> tripTrackingController.sendAction("ACTION_RESUME_FORCE", null)
                        TrackingStatus.RUNNING -> tripTrackingController.sendAction("ACTION_PAUSE_FORCE", null)
                        TrackingStatus.STOPPED -> tripTrackingController.sendAction("ACTION_RESUME_FORCE", null)
                        TrackingStatus.ENDED -> {
                        }
                        TrackingStatus.PAUSED_FORCED -> pauseEvents.d(true)
                    }
                }
            }
            2 -> {
                with(fragment.locationServicePresenter) {
                    val liveTrackingStatus = isStarted.a()
                    Objects.toString(liveTrackingStatus)
                    // UNKNOWN and RUNNING send no controller action but pass a fresh object to
                    // sleepRequests.d. RUNNING_FORCED and PAUSED send ACTION_SLEEP and STOPPED
                    // sends ACTION_WAKE, while ENDED and PAUSED_FORCED do nothing.
                    when (liveTrackingStatus) {
                        TrackingStatus.UNKNOWN,
                        TrackingStatus.RUNNING -> sleepRequests.d(Any())
                        TrackingStatus.RUNNING_FORCED,
                        TrackingStatus.PAUSED -> tripTrackingController.sendAction("ACTION_SLEEP", null)
                        TrackingStatus.STOPPED -> tripTrackingController.sendAction("ACTION_WAKE", null)
                        TrackingStatus.ENDED,
                        TrackingStatus.PAUSED_FORCED -> {
                        }
                    }
                }
            }
            // The cast to B.c_2 throws ClassCastException if subscribeToLocation returns any other
            // type. Whatever the block receives is passed to shareTrip.
            3 -> (fragment.subscribeToLocation(f5.x_2(fragment.locationServicePresenter.lastPositionProvider())) as B.c_2)
                .a { fragment.shareTrip(it) }
            4 -> fragment.tabNavigator.open(fragment.activity)
            5 -> {
                // Both lookups go through the nullable activity. Without an activity, a window or
                // a window token, the keyboard is left as it is.
                val manager = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                val windowToken = fragment.activity?.window?.decorView?.windowToken
                if (windowToken != null && manager != null) {
                    manager.hideSoftInputFromWindow(windowToken, 0)
                }
            }
            8 -> {
                // No snackbar appears while the fragment has no context. The snackbar is anchored
                // on vehicleSpinner cast to CoordinatorLayout, and its action makes the same
                // bondHelper call as onActivityResult.
                fragment.context?.let { context ->
                    Snackbar.make(
                        fragment.binding.vehicleSpinner as CoordinatorLayout,
                        fragment.getString(R.string.doc_trip_pg_missing_permissions_grant_permissions),
                        Snackbar.LENGTH_LONG
                    ).setAction(R.string.all_grant) {
                        fragment.bondHelper()
                    }.apply {
                        // The background is set to the color that fragment.utils resolves from the
                        // colorControl attribute for this context.
                        view.setBackgroundColor(ContextCompat.getColor(context, fragment.utils.resolveColorAttr(R.attr.colorControl, context)))
                    }.show()
                }
            }
            else -> {
                // Codes 6, 7 and any code above 8 land here. The fragment navigates only when the
                // checker reports permissions; otherwise a short toast is shown.
                if ((fragment.permissionChecker as PermissionStateChecker).hasPermissions()) {
                    fragment.navigate()
                } else {
                    Toast.makeText(fragment.ctx, R.string.missing_permissions, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
