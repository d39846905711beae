package app.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.work.ListenableWorker
import app.binding.ButtonPanelBinding
import app.binding.FormBinding
import app.binding.InputButtonBinding
import app.changephone.ChangePhoneSendNewEmailHolder
import app.changephone.ChangePhoneSignInHolder
import app.report.trip.TripFilterViewHolder
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

/**
 * Shared one-argument function of several features (R8 merged their lambdas into one class);
 * [kind] selects what it does with its argument.
 */
class DispatchFunction(@JvmField val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            // Holder factories of list items: the row is inflated in its parent.
            9 -> {
                val parent = p as ViewGroup
                TripFilterViewHolder(FormBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            20 -> {
                val parent = p as ViewGroup
                ChangePhoneSendNewEmailHolder(InputButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            21 -> {
                val parent = p as ViewGroup
                ChangePhoneSignInHolder(ButtonPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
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
            else -> p
        }
    }
}
