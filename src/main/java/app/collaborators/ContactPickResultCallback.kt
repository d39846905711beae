/*
 * Lets the user fill the permission form's e-mail field from a contact. As an RxJava Consumer,
 * accept ignores its argument and launches a pick intent through one of the fragment's two
 * launchers. As an ActivityResultCallback, onActivityResult reads the picked contact's "data1"
 * column into emailEntryView. The constructor's kind picks the branch in both methods: in accept,
 * 2 means a phone-number pick and anything else an e-mail pick, while in onActivityResult both
 * branches do the same work.
 */
package app.collaborators

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import io.reactivex.functions.Consumer

class ContactPickResultCallback(
    val fragment: PermissionDialogFragment,
    val kind: Int,
) : ActivityResultCallback<ActivityResult>, Consumer<Any?> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // Nothing is read unless the result is RESULT_OK and carries a contact URI, so a
                // cancelled pick leaves the field as it was.
                if (result.resultCode == Activity.RESULT_OK) {
                    val contactUri = result.data?.data
                    if (contactUri != null) {
                        try {
                            val projection = arrayOf("data1")
                            // Only the "data1" column is requested. use closes the cursor even
                            // when reading throws, and a null or empty cursor sets nothing.
                            fragment.activityContext.contentResolver.query(contactUri, projection, null, null, null).use { cursor ->
                                if (cursor != null && cursor.moveToFirst()) {
                                    // Spaces are removed everywhere, not only at the ends: " +48
                                    // 600 700 " becomes "+48600700". If the column is missing,
                                    // getColumnIndex gives -1 and getString throws into the catch
                                    // below.
                                    val value = cursor.getString(cursor.getColumnIndex("data1")).trim().replace(" ", "")
                                    fragment.binding.emailEntryView.setText(value)
                                }
                            }
                        } catch (e: Exception) {
                            // an unreadable contact leaves the field unchanged
                        }
                    }
                }
            }

            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val contactUri = result.data?.data
                    if (contactUri != null) {
                        try {
                            val projection = arrayOf("data1")
                            fragment.activityContext.contentResolver.query(contactUri, projection, null, null, null).use { cursor ->
                                if (cursor != null && cursor.moveToFirst()) {
                                    val value = cursor.getString(cursor.getColumnIndex("data1")).trim().replace(" ", "")
                                    fragment.binding.emailEntryView.setText(value)
                                }
                            }
                        } catch (e: Exception) {
                            // an unreadable contact leaves the field unchanged
                        }
                    }
                }
            }
        }
    }

    override fun accept(value: Any?) {
        when (kind) {
            2 -> {
                // Kind 2 opens the phone-number list on firstLauncher, and any other kind opens
                // the e-mail list on secondLauncher.
                val intent = Intent("android.intent.action.PICK")
                intent.setType("vnd.android.cursor.dir/phone_v2")
                try {
                    fragment.firstLauncher.launch(intent)
                } catch (e: Exception) {
                    // launch failures are ignored
                }
            }

            else -> {
                val intent = Intent("android.intent.action.PICK")
                intent.setType("vnd.android.cursor.dir/email_v2")
                try {
                    fragment.secondLauncher.launch(intent)
                } catch (e: Exception) {
                    // launch failures are ignored
                }
            }
        }
    }
}
