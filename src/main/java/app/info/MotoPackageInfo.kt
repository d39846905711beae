package app.info

import android.content.Context
import android.content.pm.ApplicationInfo
import javax.inject.Inject

/**
 * The app's own install facts, read from the package manager: when it was first installed, whether
 * this is still the first install (never updated), and whether the build is debuggable.
 */
class MotoPackageInfo @Inject constructor(context: Context) {
    private val packageName = context.packageName
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    val firstInstallTime: Long = packageInfo.firstInstallTime

    val installTime: Long get() = firstInstallTime

    val isFreshInstall: Boolean = packageInfo.firstInstallTime == packageInfo.lastUpdateTime

    /** The installed build is the legacy app: its package is the legacy app's (the legacy account type). */
    fun isLegacyApp(): Boolean = packageName == pl.taltaza.motolog.app.utils.LegacyAccountHelper.LEGACY_ACCOUNT_TYPE

    val debugFlag: Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
