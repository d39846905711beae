package app.collaborators

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.fuel2.LabeledValue
import app.permission.PermissionModel
import com.firebase.ui.auth.ui.email.EmailActivity
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt
import com.google.android.material.snackbar.Snackbar
import pl.taltaza.motolog.common.network.licence.AssignLicenseDto
import pl.taltaza.motolog.common.network.permission.PermissionDto
import java.util.concurrent.TimeUnit

class PermissionFormClickListener(
    val kind: Int,
    val owner: Any,
    val extra: Any,
) : View.OnClickListener {
    /**
     * kind decides what owner and extra must be. A mismatch fails at the cast.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = owner as PermissionDialogFragment
                val displayId: String
                // Only an entry with an empty user id takes the typed contact. An existing entry
                // keeps its displayId.
                if (fragment.isUserIdEmpty) {
                    displayId = fragment.binding.emailField.text.toString()
                    // Input passes if it is a valid email address or matches the phone pattern.
                    // Otherwise a toast is shown, and nothing is saved or dismissed.
                    if (TextUtils.isEmpty(displayId) || !Patterns.EMAIL_ADDRESS.matcher(displayId).matches()) {
                        if (!fragment.regexPatterns.phoneNumberRegex.matches(displayId)) {
                            Toast.makeText(extra as FragmentActivity, 2131951664, 0).show()
                            return
                        }
                    }
                } else {
                    displayId = fragment.permissionModel.displayId
                }

                // Edits a copy, so the current model stays intact for the comparison below.
                val permission = fragment.permissionModel.permission.copy()
                // A radio id that matches none of these leaves the copied manage, write and read
                // flags as they were.
                when (fragment.binding.accessRadioGroup.checkedRadioButtonId) {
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
                permission.setHideVehicleStatistics(fragment.binding.hideStatisticsCheckBox.isChecked)
                permission.setHideReports(fragment.binding.hideReportsCheckBox.isChecked)
                permission.setHideOtherUsersEntries(fragment.binding.hideOtherUsersCheckBox.isChecked)
                val selection = fragment.binding.durationSpinner.selectedItem as? LabeledValue
                val value = selection?.value
                val selectedPermission = value as? String
                // Every duration flag is rewritten. At most the one matching the spinner selection
                // is set, and none is set when the permission box is unchecked or nothing is
                // selected.
                for (duration in PermissionDialogFragment.HideDuration.values()) {
                    permission.setPermission(
                        duration.permission,
                        fragment.binding.permissionCheckBox.isChecked && duration.permission == selectedPermission,
                    )
                }
                val model = fragment.permissionModel
                val checked = fragment.binding.licenceCheckBox.isChecked
                val newModel = PermissionModel(permission, displayId, model.accessLevel, checked, model.summaryString)
                // Unchanged input sends no request and only dismisses.
                if (newModel != fragment.permissionModel) {
                    val presenter = fragment.presenter
                    presenter.savingSubject.d(true)
                    val dto = PermissionDto()
                    dto.setVehicleId(permission.getVehicleId())
                    dto.setUserId(permission.getUserId())
                    // Sends a copy of the map, so later edits to the permission do not reach the
                    // request.
                    dto.setPermissions(HashMap(permission.getPermissions()))
                    dto.setDisplayId(displayId)
                    val vehicleId = permission.getVehicleId()
                    val unit = TimeUnit.SECONDS
                    val scheduler = r5.a_2.c
                    val request = presenter.permissionEndpoint.addPermission(vehicleId, dto)
                        .M(30L, unit)
                        .I(scheduler)
                        .F(scheduler)
                    // Resets the saving flag on every notification of the request.
                    val savingFinished = W4.e<Any?> { presenter.savingSubject.d(false) }
                    request.x(Y4.c_2(savingFinished, 1), Y4.c_2(savingFinished, 0), Y4.b(savingFinished, 1), Y4.a_2.c)
                        .c({ presenter.onPermissionSaved(newModel) }, { error -> presenter.onSaveFailed(error) })
                    // License changes apply only when there is a user id. They are sent whether or
                    // not the permission save succeeds.
                    if (permission.getUserId().length > 0) {
                        val licenseModel = AssignLicenseDto()
                        licenseModel.setUserId(permission.getUserId())
                        licenseModel.setDisplayId(displayId)
                        val licenseEndpoint = presenter.licenseEndpoint
                        if (checked) {
                            licenseEndpoint.assignLicense(licenseModel).M(30L, unit).I(scheduler).b()
                        } else {
                            licenseEndpoint.unassignLicense(licenseModel).M(30L, unit).I(scheduler).b()
                        }
                    }
                }
                // Dismisses at once, before either request completes. The outcome is reported
                // through the presenter.
                fragment.dismiss()
            }

            1 -> {
                Snackbar.a(owner as Snackbar, extra as View.OnClickListener, view)
            }

            2 -> {
                val emailActivity = (owner as v0.h_2).o as EmailActivity
                val fragment = v0.o_2()
                val bundle = Bundle()
                bundle.putString("extra_email", extra as String)
                fragment.setArguments(bundle)
                emailActivity.r(fragment, "TroubleSigningInFragment", true, true)
            }

            else -> {
                val prompt = owner as WelcomeBackIdpPrompt
                prompt.b.e(prompt.o().b, prompt, extra as String)
            }
        }
    }
}
