/*
 * Import-target row for one existing vehicle, identified by the vehicle id and labeled by its
 * name.
 */
package app.zentavel

import android.os.Bundle
import android.view.View
import app.recycler.ListItem
import pl.taltaza.motolog.app.ui.importdata.ImportDataActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class ImportVehicleTargetItem (
    val vehicle: Vehicle
) : ImportRow
{
    // The id and isSameItem both depend on vehicle.id, so two rows for one vehicle count as the
    // same item.
    override fun id(): String = "ImportTargetTargetItem" + vehicle.id

    override fun isSameItem(other: ListItem) =
        vehicle.id == (other as? ImportVehicleTargetItem)?.vehicle?.id

    // A null vehicle name shows as empty text.
    override fun rowText(view: View): CharSequence = vehicle.name.orEmpty()

    // A tap asks to confirm the target; the positive result carries the vehicle to ImportDataActionHandler.
    override fun onRowClick(view: View) {
        // Throws unless the view's context is the ImportDataActivity itself. The bundle key must
        // match the one ImportDataActionHandler reads.
        val activity = view.context as ImportDataActivity
        activity.navigator.showMessageDialog(activity, activity.getString(R.string.import_target_confirm_title), vehicle.name,
            "IMPORT_TARGET_CONFIRMATION_DIALOG_TAG", Bundle().apply { putSerializable("IMPORT_TARGET_CONFIRMATION_BUNDLE_VEHICLE_KEY", vehicle) })
    }

    override fun getResourceId(): Int = 5
}
