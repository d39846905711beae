package pl.taltaza.motolog.app.utils

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import javax.inject.Inject

/** The units of the statistics' speed and distance figures, kept in the app's preferences. */
class StatSettings @Inject constructor(private val preferences: RxSharedPreferences) {
    fun speedDistanceUnit(): Preference<String> = preferences.getString("prefStatFormatSpeedDistanceUnit", "km")

    fun speedTimeUnit(): Preference<String> = preferences.getString("prefStatFormatSpeedTimeUnit", "h")

    fun distanceUnit(): Preference<String> = preferences.getString("prefStatFormatDistanceUnit", "km")
}
