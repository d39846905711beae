/*
 * Dispatches clicks by kind, casting owner and extra differently in each branch. Kind 0 is the
 * permission form's save action. It checks the identifier and applies the radio group, checkboxes
 * and spinner to a copy of the current permission. Only when the resulting PermissionModel differs
 * from the fragment's current one does it send it to the permission endpoint and assign or
 * unassign a licence. The fragment is dismissed afterwards unless validation failed. The other
 * kinds run and dismiss a Snackbar action or have no visible effect.
 */
package app.collaborators

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.fuel2.LabeledValue
import app.permission.PermissionModel
import com.google.android.material.snackbar.Snackbar
import app.permission.PermissionCallback
import app.permission.PermissionCallback2
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.common.network.licence.AssignLicenseDto
import pl.taltaza.motolog.common.network.permission.PermissionDto
import java.util.concurrent.TimeUnit

class PermissionFormClickListener(
    val kind: Int,
    val owner: Any,
    val extra: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = owner as PermissionDialogFragment
                val displayId: String
                if (fragment.userIdEmpty) {
                    displayId = fragment.binding.emailEntryView.text.toString()
                    if (TextUtils.isEmpty(displayId) || !Patterns.EMAIL_ADDRESS.matcher(displayId).matches()) {
                        if (!fragment.regexPatterns.phoneNumberRegex.matches(displayId)) {
                            Toast.makeText(extra as FragmentActivity, 2131951664, 0).show()
                            return
                        }
                    }
                } else {
                    displayId = fragment.permissionModel.displayId
                }

                val permission = fragment.permissionModel.permission.copy()
                // Each listed radio id sets all three flags together: none, read only, read and
                // write, or all three. Any other id, such as -1 when nothing is checked, leaves
                // the flags as copy() returned them.
                when (fragment.binding.permissionRadioGroup.checkedRadioButtonId) {
                    2131361869 -> {
                        permission.setManage(false)
                        permission.setWrite(true)
                        permission.setRead(true)
                    }
                    2131361870 -> {
                        permission.setManage(true)
                        permission.setWrite(true)
                        permission.setRead(true)
                    }
                    2131361871 -> {
                        permission.setManage(false)
                        permission.setWrite(false)
                        permission.setRead(false)
                    }
                    2131361873 -> {
                        permission.setManage(false)
                        permission.setWrite(false)
                        permission.setRead(true)
                    }
                }
                permission.setHideVehicleStatistics(fragment.binding.hideVehicleStatisticsCheckBox.isChecked)
                permission.setHideReports(fragment.binding.hideReportsCheckBox.isChecked)
                permission.setHideOtherUsersEntries(fragment.binding.hideOtherUsersEntriesCheckBox.isChecked)
                val selection = fragment.binding.hideEntriesAfterHoursSpinner.selectedItem as? LabeledValue<*>
                val value = selection?.value
                val selectedPermission = value as? String
                // Every duration's key is written, so only keys equal to the spinner's selected
                // value can end up true, and only while the any-duration checkbox is checked. If
                // the selection is not a LabeledValue holding a String, every key is set false.
                for (duration in PermissionDialogFragment.HideDuration.values()) {
                    permission.setPermission(
                        duration.permission,
                        fragment.binding.hideEntriesAfterAnyCheckBox.isChecked && duration.permission == selectedPermission,
                    )
                }
                val model = fragment.permissionModel
                val checked = fragment.binding.assignLicenseCheckBox.isChecked
                val newModel = PermissionModel(permission, displayId, model.accessLevel, checked, model.summaryString)
                // The check uses PermissionModel equality, and the licence checkbox is part of the
                // model, so toggling only that box also triggers a save. With no change nothing is
                // sent, but the fragment is still dismissed.
                if (newModel != fragment.permissionModel) {
                    val presenter = fragment.presenter
                    presenter.savingSubject.onNext(true)
                    val dto = PermissionDto()
                    dto.setVehicleId(permission.vehicleId)
                    dto.setUserId(permission.userId)
                    dto.setPermissions(HashMap(permission.permissions))
                    dto.setDisplayId(displayId)
                    val vehicleId = permission.vehicleId
                    val unit = TimeUnit.SECONDS
                    val scheduler = Schedulers.io()
                    // The request times out after 30 seconds and both subscribes and delivers on
                    // the io scheduler, so its success and error callbacks do not run on the main
                    // thread.
                    val request = presenter.permissionEndpoint.addPermission(vehicleId, dto)
                        .timeout(30L, unit)
                        .subscribeOn(scheduler)
                        .observeOn(scheduler)
                    // Resets the saving flag on every notification of the request.
                    val savingFinished = Consumer<Any?> { presenter.savingSubject.onNext(false) }
                    request.doOnEach { savingFinished.accept(it) }
                        .subscribe({ PermissionCallback2(presenter, newModel, 1).invoke(it) }, { error -> PermissionCallback(presenter, 2).invoke(error) })
                    // The licence call runs only for a permission with a non-empty user id. It is
                    // started without waiting for the permission request, and its outcome is not
                    // observed here.
                    if (permission.userId.length > 0) {
                        val licenseModel = AssignLicenseDto()
                        licenseModel.setUserId(permission.userId)
                        licenseModel.setDisplayId(displayId)
                        val licenseEndpoint = presenter.licenseEndpoint
                        if (checked) {
                            licenseEndpoint.assignLicense(licenseModel).timeout(30L, unit).subscribeOn(scheduler).subscribe()
                        } else {
                            licenseEndpoint.unassignLicense(licenseModel).timeout(30L, unit).subscribeOn(scheduler).subscribe()
                        }
                    }
                }
                fragment.dismiss()
            }

            1 -> {
                // Snackbar's own action click (merged here by R8): the action runs, then the bar goes.
                (extra as View.OnClickListener).onClick(view)
                (owner as Snackbar).dismiss()
            }

            2 -> {
                // FirebaseUI's e-mail screen opening its trouble-signing-in page (merged here by R8):
                // the sign-in stand-in has no such screen, so nothing opens.
                val bundle = Bundle()
                bundle.putString("extra_email", extra as String)
            }

            else -> {
                // FirebaseUI's welcome-back prompt starting the provider's sign-in (merged here by R8):
                // the sign-in stand-in has no such prompt, so nothing starts.
            }
        }
    }
}
