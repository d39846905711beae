/*
 * Adapts stored objects to RxJava's Consumer and Function, picking the target by the integer type.
 * accept forwards the value to a dashboard callback, item action, dispatch lambda, trip fragment
 * callback, trip buttons binder or trip presenter action, and apply forwards to an action lambda
 * or stats source function. The obj given at construction must be of the class the chosen branch
 * casts to, or a ClassCastException follows. Types 1 and 27 run their own logic instead of
 * forwarding.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import app.action.ViewHolderAction
import app.autodispose.ScopedCompletable
import app.completable.DelayCompletable
import app.lambda.ActionLambda
import app.maybe.FirstElementMaybe
import app.report.DateRange
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.ui.trip.view.DelegatingCallback
import pl.taltaza.motolog.app.ui.trip.view.TripButtonsBinder
import pl.taltaza.motolog.app.ui.trip.view.TripFooterViewHolder
import pl.taltaza.motolog.app.ui.trip.view.TripFragmentCallbacks
import pl.taltaza.motolog.app.ui.trip.view.TripPresenterAction
import pl.taltaza.motolog.common.model.report.StatPeriod
import tripreport.DispatchLambda
import java.util.concurrent.TimeUnit

class DashboardConsumer(
    private val obj: Any,
    private val type: Int
) : Consumer<Any?>, Function<Any, Any?> {

    override fun accept(value: Any?) {
        when (type) {
            0 -> { (obj as DashboardCallback).invoke(value) }
            1 -> {
                // The fragment's view model is cast to DashboardPresenter, and the period resets
                // to the current month without writing the custom-period preferences.
                val viewModel = (obj as DashboardFragment).viewModel as DashboardPresenter
                viewModel.applyPeriod(viewModel.periodKey, StatPeriod(DateRange.THIS_MONTH))
            }
            2 -> { (obj as DashboardCallback).invoke(value) }
            3 -> { (obj as DashboardCallback).invoke(value) }
            4 -> { (obj as DashboardCallback).invoke(value) }
            6 -> { (obj as DashboardItemAction).invoke(value) }
            7 -> { (obj as DashboardItemAction).invoke(value) }
            8 -> { (obj as DashboardItemAction).invoke(value) }
            11 -> { (obj as DispatchLambda).invoke(value) }
            12 -> { (obj as TripFragmentCallbacks).invoke(value) }
            13 -> { (obj as TripFragmentCallbacks).invoke(value) }
            14 -> { (obj as TripFragmentCallbacks).invoke(value) }
            15 -> { (obj as TripFragmentCallbacks).invoke(value) }
            16 -> { (obj as TripFragmentCallbacks).invoke(value) }
            17 -> { (obj as TripFragmentCallbacks).invoke(value) }
            18 -> { (obj as TripFragmentCallbacks).invoke(value) }
            19 -> { (obj as TripFragmentCallbacks).invoke(value) }
            20 -> { (obj as TripFragmentCallbacks).invoke(value) }
            21 -> { (obj as TripFragmentCallbacks).invoke(value) }
            22 -> { (obj as TripFragmentCallbacks).invoke(value) }
            23 -> { (obj as TripFragmentCallbacks).invoke(value) }
            24 -> { (obj as TripButtonsBinder).invoke(value) }
            25 -> { (obj as TripButtonsBinder).invoke(value) }
            26 -> { (obj as TripButtonsBinder).invoke(value) }
            27 -> {
                val footerViewHolder = obj as TripFooterViewHolder
                // The delete button is disabled at once, before the delay starts.
                footerViewHolder.binding.deleteTripButton.isEnabled = false
                val unit = TimeUnit.SECONDS
                val scheduler = Schedulers.computation()
                // A delay measured in seconds on the computation scheduler, with its completion
                // delivered on the main thread.
                val delay = DelayCompletable(unit, scheduler).observeOn(AndroidSchedulers.mainThread())
                val scopeProvider = footerViewHolder.scopeProvider()
                val buttonAction = ViewHolderAction(footerViewHolder, 3)
                // The delay is bound to the view holder's scope, and on completion
                // ViewHolderAction with code 3 runs against the same holder.
                ScopedCompletable(0, delay, scopeProvider.scope as CompletableSource).subscribe(buttonAction)
                val presenter = footerViewHolder.presenter
                // The trip lookup below starts right away, not after the delay.
                val trips = presenter.tripState.trips
                val filterAction = TripPresenterAction(presenter, 6)
                // Trips are kept only where presenter action 6, wrapped as delegating callback 15,
                // accepts them.
                val filteredTrips = trips.filter(DelegatingCallback(filterAction, 15))
                val firstTrip = FirstElementMaybe(filteredTrips)
                val tripAction = TripPresenterAction(presenter, 7)
                // Only the first matching trip, if any, reaches presenter action 7; with no match
                // nothing is delivered.
                firstTrip.subscribe(DelegatingCallback(tripAction, 16))
            }
            // Type 28 and every accept type not listed above, such as 5, 9 and 10, cast obj to
            // TripPresenterAction.
            28 -> { (obj as TripPresenterAction).invoke(value) }
            else -> { (obj as TripPresenterAction).invoke(value) }
        }
    }

    override fun apply(p0: Any): Any? {
        return when (type) {
            5 -> (obj as ActionLambda).invoke(p0)
            // Type 9 and all other types go to StatsSourceFunction; only 5 goes to ActionLambda.
            9 -> (obj as StatsSourceFunction).invoke(p0)
            else -> (obj as StatsSourceFunction).invoke(p0)
        }
    }
}
