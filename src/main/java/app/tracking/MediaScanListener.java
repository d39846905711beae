/*
 * Listens for MediaScannerConnection scan completions; the callback only reads
 * TripNotifications.Companion, which initializes that class if it has not been initialized yet.
 */
package app.tracking;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
   @Override
   public final void onScanCompleted(String path, Uri uri) {
      // The scan result is not used
      Object companion = TripNotifications.Companion;
   }
}
