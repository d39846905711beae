/*
 * Runs one of eight fixed actions when invoked, chosen by actionId, and casts target and argument
 * to the types that branch expects; mismatched types make invoke throw ClassCastException. Ids 0
 * to 6 have their own branches, and any other id goes to the TripFragment branch. Branch 0 opens
 * an attachment in an external app, and branches 2 to 4 change what OnboardingFragment shows. The
 * remaining branches forward the argument to a presenter held by the fragment, and every branch
 * returns Unit.
 */
package app.callbacks2

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import app.binding.ConstraintQuadBinding
import app.ralveria.FillDetail
import app.changelog.getAttachmentFile
import filllist.FillListFragment
import filllist.FillListPresenter
import app.trip2.TripDet
import app.ui.actions.OverviewFragment
import app.ui.actions.TimelinePresenter
import app.report.trip.TripFragment
import app.report.trip.TripListPresenter
import com.google.android.material.bottomsheet.BottomSheetDialog
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment
import java.io.File

/**
 * Parameterless callback that runs one of several actions on [target] with [argument],
 * chosen by [actionId].
 */
class DispatchingCallback(
    val actionId: Int,
    val target: Any?,
    val argument: Any?,
) : () -> Any {

    override fun invoke(): Any = when (actionId) {
        0 -> {
            val holder = target as AttachmentViewHolder
            val navigationHelper = holder.navigationHelper
            val activityProvider = holder.activityProvider
            val attachment = argument as LocalAttachment
            val ctx = activityProvider.activity
            // Without an activity nothing is opened and no message is shown.
            if (ctx != null) {
                val mimeTypeMap = MimeTypeMap.getSingleton()
                val intent = Intent(Intent.ACTION_VIEW)
                // Local attachments are located from their vehicle, model and file ids, while
                // others use originalPath directly.
                val file = if (attachment.isLocal) {
                    getAttachmentFile(ctx, attachment.vehicleId, attachment.modelId, attachment.fileId)
                } else {
                    File(attachment.originalPath)
                }
                // Looks up the MIME type from the file extension; for example, "pdf" gives
                // "application/pdf". An unknown or missing extension gives null, which leaves the
                // intent without a type.
                val extension = mimeTypeMap.getMimeTypeFromExtension(file.extension)
                // 2131951923 is the string resource holding the FileProvider authority
                intent.setDataAndType(FileProvider.getUriForFile(ctx, ctx.getString(2131951923), file), extension)
                // Assigning flags replaces any existing ones, so the read-permission grant has to
                // be added after this line, not before it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(ctx, navigationHelper.context().getString(R.string.local_attachment_open_failed), Toast.LENGTH_SHORT).show()
                }
            }
            Unit
        }
        1 -> {
            ((target as FillListFragment).factory as FillListPresenter).onFillSelected(argument as FillDetail)
            Unit
        }
        2 -> {
            val fragment = target as OnboardingFragment
            fragment.showErrorDialog(fragment.getString(R.string.dont_your_work_data_will_be_lost), argument as String)
            Unit
        }
        3 -> {
            (target as OnboardingFragment).showSignInLayout()
            argument as BottomSheetDialog
            argument.dismiss()
            Unit
        }
        4 -> {
            (target as OnboardingFragment).showSignInLayout()
            val binding = argument as ConstraintQuadBinding
            binding.signInEmailFlowPasswordInvalid.visibility = View.VISIBLE
            Unit
        }
        5 -> {
            ((target as OverviewFragment).viewModel as TimelinePresenter).selectTrip(argument as TripDet)
            Unit
        }
        6 -> {
            ((target as OverviewFragment).viewModel as TimelinePresenter).onFillSelected(argument as FillDetail)
            Unit
        }
        else -> {
            ((target as TripFragment).factory as TripListPresenter).selectTrip(argument as TripDet)
            Unit
        }
    }
}
