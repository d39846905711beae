/*
 * Handles the print and share toolbar items for the image selected in an
 * AttachmentViewPagerFragment. Printing decodes a downsampled, EXIF-rotated bitmap, sized against
 * the fragment's limit value, and hands it to PrintHelper. Sharing passes the file to
 * ActivityNavigator.shareFiles. Any other item returns false, leaving it unhandled.
 */
package app.imageviewer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

import androidx.print.PrintHelper

import app.changelog.getExifRotation
import app.changelog.getImageSize
import app.changelog.isValidImage

import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewPagerFragment

import java.io.File

class PrintMenuItemListener(val fragment: AttachmentViewPagerFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.getItemId()
        var result = true
        when (itemId) {
            R.id.action_print -> {
                // fails here when the navigation helper has not been injected
                fragment.dependency
                val activity = fragment.activity
                val imageFile = File(fragment.selectedImage)
                val limitProvider = fragment.prefs
                // Nothing is printed when the fragment has no activity or the file fails
                // isValidImage, yet the click still counts as handled.
                if (activity != null && imageFile.isValidImage()) {
                    val rotation = getExifRotation(imageFile)
                    val imageSize = getImageSize(imageFile, rotation)
                    val width = imageSize.first.toInt()
                    val height = imageSize.second.toInt()
                    var scaledHeight = (height * 64).toLong()
                    var scaledWidth = (width * 64).toLong()
                    // halve both sides until the size estimate fits the memory limit
                    while (scaledHeight * scaledWidth * 4 * 6 > limitProvider.value) {
                        scaledHeight /= 2
                        scaledWidth /= 2
                    }
                    val originalHeight = height.toLong()
                    // Continuing the example, 3000 / 1500 gives sample size 2. When six or fewer
                    // halvings were needed, scaledHeight is still at least the real height, so the
                    // sample size is 1.
                    val sampleSize = if (scaledHeight >= originalHeight) 1 else (originalHeight / scaledHeight).toInt()
                    val absolutePath = imageFile.absolutePath
                    val options = BitmapFactory.Options()
                    // RGB_565 drops alpha and uses two bytes per pixel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    options.inSampleSize = sampleSize
                    var bitmap = BitmapFactory.decodeFile(absolutePath, options)
                    if (rotation != 0) {
                        val bitmapWidth = bitmap.width
                        val bitmapHeight = bitmap.height
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        // The rotated copy is made before the source is recycled, since a recycled
                        // bitmap can no longer be read.
                        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
                        bitmap.recycle()
                        bitmap = rotated
                    }
                    val printHelper = PrintHelper(activity)
                    printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT)
                    printHelper.setOrientation(PrintHelper.ORIENTATION_PORTRAIT)
                    // The file name becomes the print job name.
                    printHelper.printBitmap(imageFile.name, bitmap)
                }
            }
            R.id.action_share -> {
                fragment.dependency
                ActivityNavigator.shareFiles(fragment.activity, listOf(File(fragment.selectedImage)))
            }
            else -> {
                result = false
            }
        }
        return result
    }
}
