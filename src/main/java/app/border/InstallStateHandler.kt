package app.border

import android.os.Bundle
import app.overview.TripDataRegionConfigItem
import app.changelog.formatFileSize
import optional.OptionalValue

class InstallStateHandler(
  val owner: BorderManager
) {
  fun onStateChanged(state: Any?) {
    val str: String

    val selector = state as k2.e
    val sessionId = selector.h()
    val manager = owner
    val returnValue = manager.rxPrefs.splitInstallSessionId().get() as Int?
    if (returnValue != null && sessionId == returnValue) {
      val status = selector.i()
      val context = manager.context
      when (status) {
        0 -> str = "…"
        1 -> str = "Pending…"
        2 -> str =
          "Downloading…\n" + formatFileSize(selector.a()) + "/" + formatFileSize(selector.j())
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

      // Progress shows for every status except 5 and 9.
      manager.progressRelay.d(TripDataRegionConfigItem(progress =
          selector.i() != 5 && selector.i() != 9, label = str, installStatus =
          selector.i(), confirmIntent = null))

      // Only status 8 keeps the state available. Every other status clears it.
      if (selector.i() == 8) manager.eventSubject.d(OptionalValue(selector))
      else manager.eventSubject.d(OptionalValue.ABSENT)

      // The stored id becomes 0, so later events from this session no longer match.
      if (selector.d()) manager.rxPrefs.splitInstallSessionId().set(0)

      if (selector.i() == 5) {
        // Borders reload synchronously before the install is logged.
        manager.loadBorders(async = false)
        val analytics = manager.analytics
        val bundle = Bundle()
        analytics.tracker.a(bundle, "REGION_MODULE_INSTALLED")
      }
    }
  }
}
