/*
 * Applies a value pushed at the permission fragment, with kind choosing the cast: a tag that may
 * trigger the contacts permission request, a Boolean for the hours spinner, or a Long shown in the
 * licence checkbox label.
 */
package app.collaborators

class PermissionFormUpdateAction(
    val fragment: PermissionDialogFragment,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val tag = value as String
                if (tag == "CONTACTS_PERMISSION_DISCLOSURE_TAG") {
                    fragment.requestPermissions(arrayOf("android.permission.READ_CONTACTS"), 123)
                }
            }

            1 -> {
                val enabled = value as Boolean
                fragment.binding.hideEntriesAfterHoursSpinner.isEnabled = enabled
            }

            else -> {
                val count = value as Long
                fragment.binding.assignLicenseCheckBox.text = fragment.getString(2131951658, count)
            }
        }
        // Unit is returned for every kind to fit the (Any?) -> Any type.
        return Unit
    }
}
