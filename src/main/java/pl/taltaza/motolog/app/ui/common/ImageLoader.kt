package pl.taltaza.motolog.app.ui.common

import android.net.Uri
import android.widget.ImageView
import javax.inject.Inject

/** Shows a picture kept on the device (a content or file uri) in an image view. */
class ImageLoader @Inject constructor() {
    fun displayCachedImage(uri: String, view: ImageView) {
        view.setImageURI(Uri.parse(uri))
    }
}
