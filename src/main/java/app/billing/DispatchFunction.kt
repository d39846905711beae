package app.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.work.ListenableWorker
import app.binding.ButtonPanelBinding
import app.binding.InputButtonBinding
import app.changephone.ChangePhoneSendNewEmailHolder
import app.changephone.ChangePhoneSignInHolder
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import pl.taltaza.motolog.R
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

/**
 * Shared one-argument function of several features (R8 merged their lambdas into one class);
 * [kind] selects what it does with its argument.
 */
class DispatchFunction(@JvmField val kind: Int) : (Any?) -> Any { // the items name Function1<Any?, Any>

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any {
        return when (kind) {
            // Holder factories of list items: the row is inflated in its parent.
            // 9 builds TripFilterViewHolder (FormBinding), the trip list's filter row.
            9 -> app.report.trip.TripFilterViewHolder(app.binding.FormBinding.bind(LayoutInflater.from((p as ViewGroup).context).inflate(R.layout.item_trip_list_filter_trip, p, false)))
            20 -> {
                val parent = p as ViewGroup
                val view = LayoutInflater.from(parent.context).inflate(R.layout.send_new_enter_email_address_item, parent, false)
                ChangePhoneSendNewEmailHolder(InputButtonBinding(view as ConstraintLayout, view.findViewById<AppCompatEditText>(R.id.new_email_input)!!, view.findViewById<Button>(R.id.new_email_button)!!, 0))
            }
            21 -> {
                val parent = p as ViewGroup
                val view = LayoutInflater.from(parent.context).inflate(R.layout.sign_in_item, parent, false)
                ChangePhoneSignInHolder(ButtonPanelBinding(view as ConstraintLayout, view.findViewById<Button>(R.id.sign_in_button)!!, 0))
            }

            // FirebaseRepository.modelFilter: only snapshots that hold a value are mapped to models.
            15 -> (p as DataSnapshot).exists()

            // VehicleModelRepository: the models are read under their parent reference as it is,
            18 -> p as DatabaseReference
            // and models marked deleted are left out of the list.
            19 -> (p as List<*>).filter { !(it as ModelWithIdAndVehicleId).deleted }

            // VehicleSearchPresenter: the typed query without surrounding blanks.
            22 -> (p as CharSequence).trim().toString()

            // Worker results: the removal finished (25), or failed and is tried again later (26).
            25 -> ListenableWorker.Result.success()
            26 -> ListenableWorker.Result.retry()

            // VehicleStatsSnapshot: each stat key as text for the hash.
            29 -> p.toString()

            // EmailChangeModule (14), AttachmentDownloadWork (16), VehicleSearchPresenter trips (23)
            // and the attachment status callbacks (24, 28) pass their value on unchanged.
            else -> p as Any
        }
    }
}
