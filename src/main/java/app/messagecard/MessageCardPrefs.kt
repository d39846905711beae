/*
 * Holds the JSON converter, package info and context that MessageCardMapper reads, and records
 * dismissed cards as boolean preferences keyed by the card's parameter key.
 */
package app.messagecard

import android.content.Context
import app.appinfo.PackageInfo
import app.fuel.PreferenceStore
import app.util.JsonConverter
import javax.inject.Inject

class MessageCardPrefs @Inject constructor(
        private val rxPref: PreferenceStore,
        private val remoteConfig: RemoteConfigLazy,
        val gson: JsonConverter,
        val motoPackageInfo: PackageInfo,
        val context: Context
) : MessageCardRepository {

    /**
     * The false default only matters when reading; set(true) always stores true under the key, so
     * dismissing the same card twice is harmless.
     */
    fun markDismissed(messageCardParameterKey: String) {
        rxPref.rxSharedPreferences.getBoolean(messageCardParameterKey, false)
                .set(true);
    }
}
