/*
 * Runs one of four import-screen actions, picked by the kind fixed at construction: it opens a
 * document picker, pushes the import sub-screen, closes the activity, or imports into a vehicle
 * read from a Bundle argument. Only the last action reads the invoke argument.
 */
package app.zentavel

import android.content.Intent
import android.os.Bundle
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.importdata.ImportDataActivity
import pl.taltaza.motolog.app.ui.importdata.ImportDataSubFragment
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class ImportDataActionHandler(
    private val activity: ImportDataActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {

        when (kind) {
            0 -> {
                // File import dialog; fails while the navigation helper is not injected yet.
                activity.navigator

                // Asks the system picker for any openable text document. The chosen file comes
                // back through the activity's onActivityResult under request code 30.
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "text/*"
                }.also { intent ->
                    activity.startActivityForResult(
                        intent,
                        30
                    )
                }
            }
            // addToBackStack lets Back undo the replace and bring back the previous fragment in
            // container_view.
            1 -> {
                // Show file entries screen.

                activity
                    .supportFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(
                        R.id.container_view,
                        ImportDataSubFragment())
                    .commit()
            }
            2 -> {
                // Quit.

                activity.finish()
            }
            else -> {
                // Import accepted: bundle contains an actual target to import.

                val bundle = p1 as Bundle

                // The bundle cast above throws on a null or non-Bundle argument. The key matches
                // the one ImportVehicleTargetItem writes. as? yields null for a missing key or a
                // non-Vehicle value, and then nothing is imported.
                val vehicle =
                    bundle.getSerializable("IMPORT_TARGET_CONFIRMATION_BUNDLE_VEHICLE_KEY") as? Vehicle

                // The presenter cast throws unless the presenter is an ImportViewModel.
                if (vehicle != null) {
                    (activity.presenter as ImportViewModel)
                        .importData(vehicle)
                        .subscribe()
                }
            }
        }
    }
}
