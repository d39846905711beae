/*
 * Implements ExternalLinkSource and UriHandler by forwarding each handleUri call unchanged to the
 * injected UriHandler.
 */
package app.di4

import android.net.Uri
import javax.inject.Inject

internal class ExternalLinkOpener @Inject constructor(
    private val openUriCall: UriHandler
) : ExternalLinkSource, UriHandler {
    override fun handleUri(uri: Uri) {
        openUriCall.handleUri(uri)
    }
}
