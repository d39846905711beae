/*
 * Starts VehicleEditActivity from the injected Context as a new task, which Android requires when
 * that Context is not an Activity.
 */
package app.di4

import android.content.Context
import android.content.Intent
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditActivity
import javax.inject.Inject

public class SupportContextProvider @Inject constructor(
    private val context: Context
) : SupportContextSource {
    override fun addVendingTarget() {
        context.startActivity(Intent(context, VehicleEditActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
