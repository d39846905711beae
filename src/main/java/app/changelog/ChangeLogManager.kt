package app.changelog

import O.l_2
import Q4.s_2
import app.fuel.ActivityNavigator
import app.info.MotoPackageInfo
import app.ui.about.ChangeLogSectionItem
import app.ui.about.ChangeLogVersionItem
import javax.inject.Inject

class ChangeLogManager
@Inject
constructor(
    private val rxSharedPreferences: l_2,
    navigationHelper: ActivityNavigator,
    private val motoPackageInfo: MotoPackageInfo
) : DialogHandler {

    companion object {
        const val DISMISS_VERSION_NONE = 0
    }

    // Each version contributes one header item followed by one item per change, in
    // ChangeLogEntry.values() order.
    override val changeLogs = s_2.D(
        ChangeLogEntry.values().map { version ->
            listOf(
                ChangeLogVersionItem(
                    version.versionName,
                    version.dateInMillis
                )
            ) + version.changes.map {
                ChangeLogSectionItem(it)
            }
        }.flatten()
    )

    // True while the stored code is below the newest entry's code, and always when debugFlag is
    // set. DISMISS_VERSION_NONE (0) is passed as the default for the key.
    override val newChangeLogs = rxSharedPreferences.d("HIGHEST_CHANGE_LOG_VERSION_CODE_SEEN_BY_USER", DISMISS_VERSION_NONE).e
        .map { highestSeen ->
            motoPackageInfo.debugFlag || highestSeen < ChangeLogEntry.newestChangeEntry.versionCode
        }

    private val errorStream = s5.f<Throwable>()

    // Writes the newest entry's code under the key newChangeLogs reads, so the flag stays false
    // until a newer entry is added.
    override fun onDismiss() {
        rxSharedPreferences.d("HIGHEST_CHANGE_LOG_VERSION_CODE_SEEN_BY_USER", DISMISS_VERSION_NONE)
            .b(ChangeLogEntry.newestChangeEntry.versionCode)
    }
}
