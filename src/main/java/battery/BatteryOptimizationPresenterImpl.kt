package battery

import android.content.Context
import android.os.PowerManager
import app.recycler.ListItem
import app.ui.list.TripItem
import io.reactivex.Observable
import pl.taltaza.motolog.app.R
import javax.inject.Inject

/**
 * The battery optimization screen's rows and state, read again on each subscription (the fragment subscribes on each
 * resume, so a change made in the system's settings shows on return).
 */
class BatteryOptimizationPresenterImpl @Inject constructor(val context: Context) : BatteryOptimizationPresenter {

    private fun ignoring(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(context.packageName) == true

    /** Whether the system still optimizes the app's battery use, and where its setting is found. */
    val stateStream: Observable<List<ListItem>> = Observable.fromCallable {
        listOf<ListItem>(
            TripItem(context.getString(if (ignoring()) R.string.battery_optimization_off else R.string.battery_optimization_on)),
            TripItem(context.getString(R.string.battery_optimization_how_to))
        )
    }

    /** Whether the app is exempt from battery optimization, at each resume. */
    val resumeStream: Observable<Boolean> = Observable.fromCallable { ignoring() }

    override fun onResume() {
    }
}
