/*
 * Keeps the on-the-road trip settings as reactive preference entries, each created once when the
 * object is built; the getters and the two public properties return those same Preference objects,
 * so every caller reads, writes and observes the same stored key.
 */
package app.ontheroad.settings

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/** The trip settings the on-the-road settings rows edit (SettingsActionHandler); each default is the value an unreadable entry stores. */
class TripSettings(preferences: RxSharedPreferences) {
    /**
     * Private entries reach callers only through the getters below; changing a key string leaves
     * values stored under the old key unread.
     */
    private val reminder = preferences.getInteger("trip_settings_reminder", -1)
    private val fuelPrice = preferences.getInteger("trip_settings_fuel_price", 20)
    private val tank = preferences.getFloat("trip_settings_tank_factor", 1.0f)
    private val refuel = preferences.getInteger("trip_settings_refuel", 0)
    private val speed = preferences.getFloat("trip_settings_speed", 0.0f)
    private val speedAlt = preferences.getFloat("trip_settings_speed_alt", 0.0f)
    private val fuelConsumption = preferences.getInteger("trip_settings_fuel_consumption", -1)
    /**
     * Both tracking switches read false until something is stored.
     */
    val autoTrackingSetting: Preference<Boolean> = preferences.getBoolean("trip_settings_auto_tracking", false)
    val trackingSetting: Preference<Boolean> = preferences.getBoolean("trip_settings_tracking", false)

    fun reminderSetting(): Preference<Int> = reminder
    fun fuelPriceSetting(): Preference<Int> = fuelPrice
    fun tankFactor(): Preference<Float> = tank
    fun refuelSetting(): Preference<Int> = refuel
    fun speedSetting(): Preference<Float> = speed
    fun speedSettingAlt(): Preference<Float> = speedAlt
    fun fuelConsumptionSetting(): Preference<Int> = fuelConsumption
}
