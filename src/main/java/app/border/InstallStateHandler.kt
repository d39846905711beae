/*
 * Turns split-install session updates into progress items and events for the owning manager, but
 * only for the session whose id is stored in preferences. The status selects a label, the item
 * goes to progressRelay, and eventSubject gets the state while confirmation is pending and ABSENT
 * otherwise. A terminal status resets the stored id to 0, and status 5 reloads borders and logs an
 * install event.
 */
package app.border

import android.os.Bundle
import app.overview.TripDataRegionConfigItem
import app.changelog.formatFileSize
import optional.OptionalValue
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import pl.taltaza.motolog.app.R

class InstallStateHandler(
  val owner: BorderManagerImpl
) {
  fun onStateChanged(state: Any?) {
    val str: String

    val selector = state as SplitInstallSessionState
    val sessionId = selector.sessionId()
    val manager = owner
    val returnValue = manager.rxPrefs.moduleInstallationSessionId.get() as Int?
    if (returnValue != null && sessionId == returnValue) {
      val status = selector.status()
      val context = manager.context
      when (status) {
        0 -> str = "…"
        1 -> str = "Pending…"
        2 -> str =
          "Downloading…\n" + formatFileSize(selector.bytesDownloaded()) + "/" + formatFileSize(selector.totalBytesToDownload())
        3 -> str = "Downloaded"
        4 -> str = "Installing…"
        5 -> str = "Installed"
        6 -> str = "Failed\n" + context.getString(R.string.try_again)
        7 -> str = "Canceled\n" + context.getString(R.string.try_again)
        8 -> str = "Pending confirmation…"
        9 -> str = "Canceling…"
        else -> {
          val retryLabel = context.getString(R.string.try_again)
          str = retryLabel
        }
      }

      // The item is clickable for every status except 5 (Installed) and 9 (Canceling).
      manager.progressRelay.onNext(TripDataRegionConfigItem(clickable =
          selector.status() != 5 && selector.status() != 9, text = str, splitInstallSessionStatus =
          selector.status(), fallbackTextResId = null))

      if (selector.status() == 8) manager.eventSubject.onNext(OptionalValue(selector))
      else manager.eventSubject.onNext(OptionalValue.ABSENT)

      if (selector.hasTerminalStatus()) manager.rxPrefs.moduleInstallationSessionId.set(0)

      if (selector.status() == 5) {
        manager.loadBorders(false)
        val analytics = manager.analytics
        val bundle = Bundle()
        analytics.logEvent("REGION_MODULE_INSTALLED", bundle)
      }
    }
  }
}
