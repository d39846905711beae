/*
 * Exercises PermissionViewModel from the signed-in account graph. addPermission is called once
 * without and once with manage rights, set through isManageSubject. The loading and error subjects
 * are observed to see which path each call took.
 */
package app.permission

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import component.Graph
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.whohasaccess.activity.WhoHasAccessActivity
import pl.taltaza.motolog.common.model.permission.Permission

/** Sharing a vehicle: who may give access. */
@RunWith(RobolectricTestRunner::class)
class PermissionViewModelTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Fetched from the account component graph so it comes with the dependencies that graph
     * provides.
     */
    private fun viewModel() = (start.app.currentAccountComponent() as Graph).get(PermissionViewModel::class.java) as PermissionViewModel

    @Test
    fun onlyAUserWhoMayManageTheVehicleGetsToGiveAccess() {
        val viewModel = viewModel()
        val model = PermissionModel(Permission("vehicle-1", "friend", true, false, false, false), "friend@example.com", "", false, "")
        val forms = viewModel.loadingSubject.test()
        val errors = viewModel.errorSubject.test()

        // Without manage rights the request must be refused with an error and no form emission.
        viewModel.isManageSubject.onNext(false)
        viewModel.addPermission(model)
        shadowOf(Looper.getMainLooper()).idle()
        forms.assertNoValues()
        // The expected error is a resource string looked up by its numeric id.
        errors.assertValue(start.app.getString(2131952868))

        viewModel.isManageSubject.onNext(true)
        viewModel.addPermission(model)
        shadowOf(Looper.getMainLooper()).idle()
        // With manage rights the model reaches loadingSubject, and the error count stays at the
        // one value from the refused call.
        forms.assertValue(model)
        errors.assertValueCount(1)
    }
}
