package app.di4

import android.content.Context
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * The handler the link openers (Facebook page, Play Store page, external links) forward to: shows
 * the uri with the app that handles it. Throws ActivityNotFoundException when no app does, so the
 * openers can fall back to their web page.
 */
class UriOpener @Inject constructor(
    private val context: Context
) : UriHandler {

    override fun handleUri(uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
