/*
 * Declares a single callback that hands a Uri to the implementer.
 */
package app.di4;

import android.net.Uri;

public interface UriHandler {

    void handleUri(Uri uri);
}
