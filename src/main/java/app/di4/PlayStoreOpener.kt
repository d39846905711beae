/*
 * Opens this app's Play Store page through the injected UriHandler, and forwards every other
 * handleUri call to it unchanged.
 */
package app.di4

import android.content.Context
import android.net.Uri
import javax.inject.Inject

internal class PlayStoreOpener @Inject constructor(
    private val context: Context,
    private val openUriCall: UriHandler
) : PlayStoreLinkOpener, UriHandler {
    override fun handleUri(uri: Uri) {
        openUriCall.handleUri(uri)
    }

    override fun openPlayStore() {
        // The package name is appended raw; e.g. com.example gives details?id=com.example.
        val playStoreUri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())
        openUriCall.handleUri(playStoreUri)
    }
}
