/*
 * Runs one vehicle-list action on the owning fragment, chosen by the actionIndex fixed at
 * construction and applied to the argument of invoke. Indexes 0 to 5 open screens or a sheet for a
 * vehicle, and 6 and 7 act only on the UI. Index 8 finishes a deletion started by 2: case 2 stores
 * the vehicle on the owner and shows a confirmation input dialog, and case 8 deletes that vehicle
 * only if the typed text equals its name. invoke always returns Unit.
 */
package app.vehicle.list

import android.widget.Toast
import app.bottomsheet.BottomSheetModelDialogFragment.Companion.newInstance
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.vehicle.list.VehicleListFragment
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleOptionsSheet

class VehicleListActionHandler(
    private val owner: VehicleListFragment,
    private val actionIndex: Int
) : Function1<Any?, Any> {

    override fun invoke(targetVehicle: Any?): Any {
        when (actionIndex) {
            0 -> {
                // A null argument throws at the !! below, while case 1 passes null on to
                // openVehicleEdit.
                val vehicle = targetVehicle as Vehicle?
                owner.navigationHelper.openStats(owner.activity, vehicle!!, StatTab.VEHICLE.id)
            }
            1 -> {
                val vehicle = targetVehicle as Vehicle?
                owner.navigationHelper.openVehicleEdit(owner.activity, vehicle)
            }
            2 -> {
                // The vehicle stored on the owner is the one that case 8 later compares the typed
                // name with.
                val vehicleForDeletion = targetVehicle as Vehicle
                owner.vehicle = vehicleForDeletion

                ActivityNavigator.showInputDialog(owner.activity, 1, "", owner.getString(R.string.delete_vehicle), owner.getString(R.string.delete_vehicle_x, vehicleForDeletion.name), "DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG")
            }
            3 -> {
                val vehicle = targetVehicle as Vehicle
                owner.navigationHelper.openWhoHasAccess(owner.activity, owner.vehicleRepository.currentUser, vehicle.id)
            }
            4 -> {
                val vehicle = targetVehicle as Vehicle?
                owner.navigationHelper.openTripSettings(owner.activity, vehicle!!)
            }
            5 -> {
                val vehicle = targetVehicle as Vehicle?
                // The vehicle's options sheet, as the timeline shows it.
                val sheet = VehicleOptionsSheet()
                sheet.newInstance(R.menu.menu_options, vehicle!!)
                sheet.showIn(owner.fragmentManager)
            }
            6 -> Toast.makeText(owner.activity, R.string.vehicle_list_none, Toast.LENGTH_SHORT).show()
            7 -> owner.searchMenuItem?.collapseActionView()
            8 -> {
                val name = targetVehicle as String?
                var selectedVehicle = owner.vehicle
                // The comparison is case-sensitive. For example, a stored "Car" and a typed "car"
                // differ, so nothing is deleted and the stored vehicle is cleared.
                if (selectedVehicle?.name != name) {
                    selectedVehicle = null
                }

                if (selectedVehicle != null) {
                    // The cast throws if the owner's presenter is not a VehicleSearchPresenter.
                    val searchPresenter = owner.presenter as VehicleSearchPresenter

                    // The typed name confirmed the deletion.
                    searchPresenter.timelinePresenter.deleteVehicle(selectedVehicle)
                } else {
                    owner.vehicle = null
                }
            }
            else -> owner.vehicle = null
        }

        return Unit
    }
}
