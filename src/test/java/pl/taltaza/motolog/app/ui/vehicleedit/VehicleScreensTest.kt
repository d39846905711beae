package pl.taltaza.motolog.app.ui.vehicleedit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.di2.UiComponent
import app.ui.form.VehicleEditPresenter
import app.ui.form.DistanceUnit
import app.ui.form.VehicleType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.inputdialog.InputDialogFragment
import pl.taltaza.motolog.app.ui.vehicle.list.VehicleListActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The vehicle jobs through the app's screens: add, edit, delete in the edit form; the list shows what is stored. */
@RunWith(RobolectricTestRunner::class)
class VehicleScreensTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(activity: BaseActivity): List<String> =
        views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun repository(activity: BaseActivity) =
        (activity.component.value as UiComponent).get(VehicleRepository::class.java) as VehicleRepository

    // The vehicles as the repository streams them (its remote side answers on the main looper, so no blocking read).
    private fun stored(activity: BaseActivity): List<Vehicle> {
        val values = repository(activity).observeVehicles().test()
        repeat(50) { if (values.valueCount() == 0) { idle(); Thread.sleep(20) } }
        values.dispose()
        return values.values().lastOrNull() ?: emptyList()
    }

    private fun openEdit(vehicle: Vehicle?): BaseActivity {
        val intent = Intent().apply { if (vehicle != null) putExtra("EXTRA_MODEL", vehicle) }
        return Robolectric.buildActivity(VehicleEditActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun save(activity: BaseActivity) {
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        idle()
    }

    @Test
    fun addingAVehicleStoresWhatTheFormRowsHold() {
        val activity = openEdit(null)
        activity.findViewById<EditText>(R.id.form_name_edit)!!.setText("Red car")
        activity.findViewById<EditText>(R.id.form_manufacturer_input)!!.setText("Skoda")
        activity.findViewById<EditText>(R.id.form_model_edit)!!.setText("Fabia")
        activity.findViewById<Spinner>(R.id.form_vehicle_type_spinner)!!.setSelection(VehicleType.values().indexOf(VehicleType.TRUCK))
        idle()
        save(activity)

        val saved = stored(activity).single { it.name == "Red car" }
        assertEquals("Skoda", saved.manufacturer)
        assertEquals("Fabia", saved.model)
        assertEquals(VehicleType.TRUCK.vehicleTypeId, saved.vehicleType)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun editingAVehicleShowsItsValuesAndSavesTheChange() {
        val first = openEdit(null)
        val vehicle = Vehicle().apply { name = "Blue van"; model = "Transit"; isMileageMetric = true }
        repository(first).saveTask(vehicle)

        val activity = openEdit(vehicle)
        assertEquals("Blue van", activity.findViewById<EditText>(R.id.form_name_edit)!!.text.toString())
        assertEquals("Transit", activity.findViewById<EditText>(R.id.form_model_edit)!!.text.toString())
        activity.findViewById<EditText>(R.id.form_name_edit)!!.setText("Grey van")
        save(activity)

        val saved = stored(activity).single { it.id == vehicle.id }
        assertEquals("Grey van", saved.name)
        assertEquals("Transit", saved.model)
    }

    @Test
    fun theDeleteRowDeletesOnlyWhenTheVehicleNameIsTyped() {
        val first = openEdit(null)
        val vehicle = Vehicle().apply { name = "Old bike" }
        repository(first).saveTask(vehicle)
        val activity = openEdit(vehicle)

        fun confirm(text: String) {
            // The delete row is the form's last row.
            views(activity.window.decorView).filterIsInstance<RecyclerView>().first().let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            idle()
            views(activity.window.decorView).filterIsInstance<TextView>()
                .first { it.text == activity.getString(R.string.delete_vehicle) }.let { (it.parent as View).performClick() }
            idle()
            val dialog = activity.supportFragmentManager
                .findFragmentByTag(VehicleEditPresenter.DELETE_VEHICLE_DIALOG_TAG) as InputDialogFragment
            dialog.input.setText(text)
            (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        // The form's own check: another name deletes nothing.
        confirm("Other")
        assertTrue(stored(activity).any { it.id == vehicle.id })
        assertFalse(activity.isFinishing)

        confirm("Old bike")
        assertTrue(stored(activity).none { it.id == vehicle.id })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aVehicleCountedInHoursShowsTheHoursUnitAndKeepsItOnSave() {
        val first = openEdit(null)
        // Hours wins over metric when both flags are set.
        val vehicle = Vehicle().apply { name = "Digger"; isMileageMetric = true; isMileageInHours = true }
        repository(first).saveTask(vehicle)
        val activity = openEdit(vehicle)
        views(activity.window.decorView).filterIsInstance<RecyclerView>().first().let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        idle()
        val units = activity.findViewById<Spinner>(R.id.form_units_spinner)!!
        assertEquals(DistanceUnit.values().indexOf(DistanceUnit.H), units.selectedItemPosition)
        save(activity)

        val saved = stored(activity).single { it.id == vehicle.id }
        assertTrue(saved.isMileageInHours)
    }

    @Test
    fun theVehicleListShowsAStoredVehicle() {
        val activity = Robolectric.buildActivity(VehicleListActivity::class.java).setup().get()
        repository(activity).saveTask(Vehicle().apply { name = "Green tractor" })
        // The list's search debounces on a real-time scheduler and the repository reads on io: wait for the card.
        repeat(100) { if (!texts(activity).contains("Green tractor")) { idle(); Thread.sleep(30) } }
        assertTrue(texts(activity).contains("Green tractor"))
    }
}
