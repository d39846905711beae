package app.trip

import android.content.Intent
import android.os.Bundle
import pl.taltaza.motolog.app.ui.importdata.ImportDataActivity

/** Handles the clicks on the buttons of [NoVehicleFragment]; [action] selects which button was clicked. */
class NoVehicleClickHandler(
    val fragment: NoVehicleFragment,
    val action: Int
) : W4.e<Any> {

    /**
     * The clicked value is ignored. Every branch first logs its own analytics event with an empty
     * Bundle, then shows the empty panel.
     */
    override fun accept(obj: Any) {
        val fragment = this.fragment

        // Actions 0, 1 and 2 are try out, create and import. Action 3, sent by the skip view, and
        // any other value take the skip branch.
        when (action) {
            0 -> {
                val analytics = fragment.analytics
                val bundle = Bundle()
                analytics.eventLogger.logEvent(bundle, "NO_VEHICLE_TRY_OUT")
                fragment.showEmptyPanel()
                val noVehiclePresenter = fragment.noVehiclePresenter
                Q4.l_2.l(Any()).n(
                    r5.a_2.c
                ).a(SampleDataSeeder(noVehiclePresenter, 0))
            }
            1 -> {
                val analytics = fragment.analytics
                val bundle = Bundle()
                analytics.eventLogger.logEvent(bundle, "NO_VEHICLE_CREATE")
                val noVehiclePresenter = fragment.noVehiclePresenter
                // Here seeding starts before the panel switch, and the vehicle editor opens last.
                Q4.l_2.l(Any()).n(r5.a_2.c).a(SampleDataSeeder(noVehiclePresenter, 2))
                fragment.showEmptyPanel()
                fragment.navigationHelper.openVehicleEdit(fragment.activity, null)
            }
            2 -> {
                val analytics = fragment.analytics
                val bundle = Bundle()
                analytics.eventLogger.logEvent(bundle, "NO_VEHICLE_IMPORT")
                fragment.showEmptyPanel()
                // Without an attached activity the import screen is not opened, but the event and
                // panel switch have already happened.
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
                analytics.eventLogger.logEvent(bundle, "NO_VEHICLE_SKIP")
                fragment.showEmptyPanel()
                // Skip seeds only while an activity is attached; otherwise only the event and
                // panel switch take effect.
                fragment.activity?.let {
                    val noVehiclePresenter = fragment.noVehiclePresenter
                    Q4.l_2.l(Any()).n(r5.a_2.c).a(SampleDataSeeder(noVehiclePresenter, 1))
                }
            }
        }
    }
}
