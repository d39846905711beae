/*
 * Stores typed preference objects as JSON through the store's Gson instance, and kind chooses
 * which of seven types is read and written. The same kind must be used in both directions, because
 * serialize casts the value to that kind's type. When a string cannot be parsed, reading yields a
 * default object. For kinds 1, 2, 4 and the last kind, that default is also written back under its
 * preference key. Kinds 3 and 5 catch any exception and return a default without saving it, and
 * kind 0 catches nothing.
 */
package app.fuel

import app.tracking.SavedTripState
import pl.taltaza.motolog.app.R
import com.f2prateek.rx.preferences2.Preference
import com.google.gson.JsonSyntaxException
import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers
import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import com.google.gson.reflect.TypeToken
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter

class PrefJsonConverter(
    private val store: PreferenceStore,
    private val kind: Int,
) : Preference.Converter<Any> {
    override fun deserialize(serialized: String): Any =
        when (kind) {
            0 -> store.gson.fromJson(serialized, StatPeriod::class.java)
            1 -> try {
                store.gson.fromJson(serialized, PromoCodeTrapTriggers::class.java)
            } catch (e: JsonSyntaxException) {
                // The fresh default is serialized and stored over the unparseable value before it
                // is returned.
                PromoCodeTrapTriggers().also {
                    store.rxSharedPreferences.getString("PROMO_CODE_TRAP_TRIGGERS_PREF_KEY", "")
                        .set(store.gson.toJson(it))
                }
            }
            2 -> try {
                store.gson.fromJson(serialized, ReviewTrapTriggers::class.java)
            } catch (e: JsonSyntaxException) {
                ReviewTrapTriggers().also {
                    store.rxSharedPreferences.getString("REVIEW_TRAP_TRIGGERS_PREF_KEY", "")
                        .set(store.gson.toJson(it))
                }
            }
            3 -> try {
                // This kind uses a TypeToken instead of a class literal, and any failure, not only
                // a syntax error, falls back to the default below.
                store.gson.fromJson(serialized, object : TypeToken<TripSwipeActionSettings>() {}.type)
            } catch (e: Exception) {
                val ctx = store.context
                // Both action groups of the default use REPLACE mode, one holding the finish-trip
                // string and the other the delete string, both taken from localized resources.
                TripSwipeActionSettings(
                    PreferenceStore.VehicleSelectionMode.REPLACE,
                    setOf(ctx.getString(R.string.finish_trip)),
                    PreferenceStore.VehicleSelectionMode.REPLACE,
                    setOf(ctx.getString(R.string.settings_trip_swipe_delete)),
                )
            }
            4 -> try {
                store.gson.fromJson(serialized, TranslationTrapTriggers::class.java)
            } catch (e: JsonSyntaxException) {
                TranslationTrapTriggers().also {
                    store.rxSharedPreferences.getString("TRANSLATION_TRAP_TRIGGERS_PREF_KEY", "")
                        .set(store.gson.toJson(it))
                }
            }
            5 -> try {
                store.gson.fromJson(serialized, TripFilter::class.java)
            } catch (e: Exception) {
                // This fallback is not written back, so the stored string is left as it was.
                TripFilter()
            }
            else -> try {
                store.gson.fromJson(serialized, SavedTripState::class.java)
            } catch (e: JsonSyntaxException) {
                SavedTripState().also {
                    store.rxSharedPreferences.getString("TRIP_STATE_PREF_KEY", "")
                        .set(store.gson.toJson(it))
                }
            }
        }

    override fun serialize(value: Any): String =
        when (kind) {
            0 -> store.gson.toJson(value as StatPeriod)
            1 -> store.gson.toJson(value as PromoCodeTrapTriggers)
            2 -> store.gson.toJson(value as ReviewTrapTriggers)
            3 -> store.gson.toJson(value as TripSwipeActionSettings)
            4 -> store.gson.toJson(value as TranslationTrapTriggers)
            5 -> store.gson.toJson(value as TripFilter)
            else -> {
                val state = value as SavedTripState
                // The modified time is set on the passed object itself before encoding, so each
                // save records when it was written and the caller's instance holds the new value
                // too.
                state.modified = System.currentTimeMillis()
                store.gson.toJson(state)
            }
        }
}
