/*
 * Reacts to each click on one of the fragment's rows. The handler's fixed action code picks a
 * branch, and each branch logs a named analytics event with an empty Bundle and switches the
 * fragment to its empty panel. The branch then either hands a SampleDataSeeder to a one-item Maybe
 * on the io scheduler, opens the vehicle editor as well, or starts ImportDataActivity. The
 * fragment builds one handler per row in onResume, with codes 0 to 3.
 */
package app.trip

import android.content.Intent
import android.os.Bundle
import io.reactivex.Maybe
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.ui.importdata.ImportDataActivity

/** Handles the clicks on the buttons of [NoVehicleFragment]; [action] selects which button was clicked. */
class NoVehicleClickHandler(
    val fragment: NoVehicleFragment,
    val action: Int
) : Consumer<Any> {

    /**
     * The clicked item is ignored and only action decides the branch; any code other than 0, 1 or
     * 2 takes the last branch.
     */
    override fun accept(obj: Any) {
        val fragment = this.fragment

        when (action) {
            0 -> {
                val analytics = fragment.analytics
                val bundle = Bundle()
                analytics.logEvent("NO_VEHICLE_TRY_OUT", bundle)
                fragment.showEmptyPanel()
                val noVehiclePresenter = fragment.noVehiclePresenter
                // subscribeOn(Schedulers.io()) makes the seeder receive the single item on an io
                // thread rather than the clicking thread; this branch passes code 0.
                Maybe.just(Any()).subscribeOn(Schedulers.io()).subscribe(SampleDataSeeder(noVehiclePresenter, 0))
            }
            1 -> {
                val analytics = fragment.analytics
                val bundle = Bundle()
                analytics.logEvent("NO_VEHICLE_CREATE", bundle)
                val noVehiclePresenter = fragment.noVehiclePresenter
                // Here the seeder, with code 2, is started before the panel switch and the editor
                // launch, and the editor is opened with null as its second argument.
                Maybe.just(Any()).subscribeOn(Schedulers.io()).subscribe(SampleDataSeeder(noVehiclePresenter, 2))
                fragment.showEmptyPanel()
                fragment.navigationHelper.openVehicleEdit(fragment.activity, null)
            }
            2 -> {
                val analytics = fragment.analytics
                val bundle = Bundle()
                analytics.logEvent("NO_VEHICLE_IMPORT", bundle)
                fragment.showEmptyPanel()
                // When the fragment has no activity, the panel has still switched, but nothing is
                // started.
                fragment.activity?.let {
                    // Fails if the import call has not been injected yet
                    fragment.openImportDataCall
                    val intent = Intent(it, ImportDataActivity::class.java)
                    it.startActivity(intent)
                }
            }
            else -> {
                val analytics = fragment.analytics
                val bundle = Bundle()
                analytics.logEvent("NO_VEHICLE_SKIP", bundle)
                fragment.showEmptyPanel()
                // The seeder with code 1 starts only while the fragment has an activity, although
                // the activity itself is not used.
                fragment.activity?.let {
                    val noVehiclePresenter = fragment.noVehiclePresenter
                    Maybe.just(Any()).subscribeOn(Schedulers.io()).subscribe(SampleDataSeeder(noVehiclePresenter, 1))
                }
            }
        }
    }
}
