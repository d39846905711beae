package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import io.reactivex.Observable

/**
 * A unit the user can pick in the units settings (distance, speed, consumption, efficiency, cost
 * rates): its label, its stored id, and how it is read from and written to the preferences.
 */
interface UnitDescriptor {

    fun getString(context: Context): String?

    fun id(): String?

    fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor>

    fun setValue(name: String, rxPref: PreferenceStore)
}
