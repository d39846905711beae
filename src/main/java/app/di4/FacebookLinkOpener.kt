package app.di4

import android.net.Uri
import javax.inject.Inject

public class FacebookLinkOpener @Inject constructor(
    private val openUriCall: UriHandler
) : LinkOpener, UriHandler {
    /**
     * Forwards to the injected handler unchanged.
     */
    override fun handleUri(uri: Uri) {
        openUriCall.handleUri(uri)
    }

    /**
     * The web page opens only if handleUri throws for the app URI.
     */
    fun openFacebookPage() {
        val context = openUriCall
        try {
            val facebookPage = Uri.parse("fb://page/100000000000000")
            context.handleUri(facebookPage)
        } catch (e: Throwable) {
            // Fall back to the web page when the Facebook app link cannot be opened
            val facebookPage = Uri.parse("https://www.facebook.com/exampleapp")
            context.handleUri(facebookPage)
        }
    }

    companion object
}
