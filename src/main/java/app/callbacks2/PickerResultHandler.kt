/*
 * Opens one attachment source once the edit permission arrives as p1 from
 * AttachmentViewModel.bindPicker. Kind 0 opens a document chooser with code 30, kind 1 starts the
 * camera with code 31, and other kinds open the image gallery with code 32. These are the codes
 * handleActivityResult accepts. When p1 is false, each kind only shows a short toast.
 */
package app.callbacks2

import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import app.logging.ErrorLogger
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import java.io.File

class PickerResultHandler(
    val owner: AttachmentViewModel,
    val host: LifecycleObserverActivity,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                if (p1 as Boolean) {
                    val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                    intent.addCategory("android.intent.category.OPENABLE")
                    intent.type = "*/*"
                    host.startActivityForResult(intent, 30)
                } else {
                    Toast.makeText(host, 2131952861, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                if (p1 as Boolean) {
                    // createTempFile gives the camera a unique empty target in the cache dir. The
                    // path is stored in photoPath first because handleActivityResult code 31 reads
                    // the file from there, not from the result Uri.
                    val path = File.createTempFile(LocalAttachment.newFileName(), ".jpg", host.cacheDir).absolutePath
                    owner.photoPath = path
                    if (path != null) {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val file = File(path)
                        // The camera app receives a FileProvider content Uri rather than a raw
                        // file path, which newer Android rejects across apps.
                        val uri = FileProvider.getUriForFile(host, host.getString(2131951923), file)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        // A failed start, for example when no camera app is present, is logged as
                        // non-fatal; photoPath then stays set.
                        try {
                            host.startActivityForResult(intent, 31)
                        } catch (ex: Exception) {
                            ErrorLogger.log(NonFatalException("Failed to start activity: $intent", ex))
                        }
                    }
                } else {
                    Toast.makeText(host, 2131952861, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                if (p1 as Boolean) {
                    // ACTION_PICK on the external images collection limits the choice to gallery
                    // images; the returned Uri goes to importUri under code 32.
                    host.startActivityForResult(
                        Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        32
                    )
                } else {
                    Toast.makeText(host, 2131952861, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Always returns Unit; the value is never used.
        return Unit
    }
}
