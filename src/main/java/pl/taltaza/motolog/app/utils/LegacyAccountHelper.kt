package pl.taltaza.motolog.app.utils

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import javax.inject.Inject

/** Finds the account the legacy app kept on the device, if there is one. */
class LegacyAccountHelper @Inject constructor() {

    fun findLegacyAccount(context: Context): Account? =
        AccountManager.get(context).getAccountsByType(LEGACY_ACCOUNT_TYPE).firstOrNull()

    fun getLegacyAccount(context: Context): Account? = findLegacyAccount(context)

    companion object {
        /** The legacy app's account type: its package. */
        const val LEGACY_ACCOUNT_TYPE = "pl.taltaza.motolog"
    }
}
