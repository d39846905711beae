/*
 * Serves the trip details screen as both an Rx consumer and a toolbar menu listener. The kind
 * given at construction fixes what accept does, while menu clicks work through the fragment's
 * presenter. Share takes the first details state and passes it to the presenter. Points combines
 * the vehicle, the details state and the tracker locations, maps the first combination to a points
 * state and shows it only while the fragment is still added. pointsDisposable is the only state
 * kept between calls.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Flowables
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity

/**
 * kind selects the behaviour: 0 destroys the map view, and any other value restarts the main activity
 * with the drive action.
 */
class TripFragmentActions(
        private val fragment: TripDetailsFragment,
        private val kind: Int) : Consumer<Any?>, Toolbar.OnMenuItemClickListener {

    /**
     * Holds the pending points subscription. It is null until the first points click and is
     * replaced on each later one.
     */
    private var pointsDisposable: Disposable? = null

    override fun accept(it: Any?) {
        when (kind) {
            0 -> {
                fragment.mView.onDestroy()
            }
            else -> {
                val navigationHelper = fragment.navigationHelper
                // The fragment may be detached, leaving activity null; then nothing is launched.
                val activity = fragment.activity
                if (activity != null) {
                    val intent = Intent(navigationHelper.context, MotoMainActivity::class.java)
                    intent.action = "ACTION_DRIVE_OPEN"
                    // Together these flags clear the existing task, so the relaunched main
                    // activity becomes its only root.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.trip_details_share -> {
                val viewModel = fragment.presenter
                // The subscription is not kept. firstOrError ends it after one state, or with an
                // error if detailsState completes without emitting.
                viewModel.detailsState.firstOrError()
                        .subscribe { state -> viewModel.shareTrip(state) }
                return true
            }
            R.id.trip_details_points -> {
                val viewModel = fragment.presenter
                // Disposing first stops repeated clicks from stacking several pending point
                // lookups.
                pointsDisposable?.dispose()
                // combineLatest emits only after each of the three sources has emitted at least
                // once. The two Observables are buffered so they can join the Flowable vehicle
                // stream.
                pointsDisposable = Flowables.combineLatest(
                        viewModel.currentVehicleHolder.vehicle,
                        viewModel.detailsState.toFlowable(BackpressureStrategy.BUFFER),
                        viewModel.locationServicePresenter.tracker.locations.toFlowable(BackpressureStrategy.BUFFER))
                        .map { combined -> viewModel.toPointsState(combined) }
                        .firstOrError()
                        .subscribe { points -> if (fragment.isAdded) viewModel.showPoints(points) }
                return true
            }
        }

        // Returning false leaves unmatched menu items to other handlers.
        return false
    }
}
