package app.fuel

import app.tracking.TripState2
import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers
import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import app.fuel.TripSwipeTypeToken
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter
import v5.Q_2
import O.g_2
import S3.o_2

/**
 * The same kind must be used to read and to write, because each kind selects one stored type and
 * i() casts the value to that type.
 */
class PrefJsonConverter(
    private val store: PreferenceStore,
    private val kind: Int,
) : g_2<Any> {
    override fun d(serialized: String): Any =
        when (kind) {
            0 -> store.gson.b(StatPeriod::class.java, serialized)
            // If the stored JSON does not parse, fresh defaults are written back under this key,
            // so the bad value is overwritten and later reads succeed.
            1 -> try {
                store.gson.b(PromoCodeTrapTriggers::class.java, serialized)
            } catch (e: o_2) {
                PromoCodeTrapTriggers().also {
                    store.rxSharedPreferences.g("PROMO_CODE_TRAP_TRIGGERS_PREF_KEY", "")
                        .b(store.gson.h(it))
                }
            }
            2 -> try {
                store.gson.b(ReviewTrapTriggers::class.java, serialized)
            } catch (e: o_2) {
                ReviewTrapTriggers().also {
                    store.rxSharedPreferences.g("REVIEW_TRAP_TRIGGERS_PREF_KEY", "")
                        .b(store.gson.h(it))
                }
            }
            // This kind catches any Exception and does not write the defaults back, so they are
            // rebuilt from localized strings on every failed read.
            3 -> try {
                store.gson.d(serialized, TripSwipeTypeToken().b)
            } catch (e: Exception) {
                val ctx = store.context
                TripSwipeActionSettings(
                    PreferenceStore.SwipeActionType.REPLACE,
                    Q_2.b(ctx.getString(R.string.finish_trip)),
                    PreferenceStore.SwipeActionType.REPLACE,
                    Q_2.b(ctx.getString(R.string.settings_trip_swipe_delete)),
                )
            }
            4 -> try {
                store.gson.b(TranslationTrapTriggers::class.java, serialized)
            } catch (e: o_2) {
                TranslationTrapTriggers().also {
                    store.rxSharedPreferences.g("TRANSLATION_TRAP_TRIGGERS_PREF_KEY", "")
                        .b(store.gson.h(it))
                }
            }
            // Any failure gives an empty filter, and nothing is written back.
            5 -> try {
                store.gson.b(TripFilter::class.java, serialized)
            } catch (e: Exception) {
                TripFilter()
            }
            else -> try {
                store.gson.b(TripState2::class.java, serialized)
            } catch (e: o_2) {
                TripState2(0).also {
                    store.rxSharedPreferences.g("TRIP_STATE_PREF_KEY", "")
                        .b(store.gson.h(it))
                }
            }
        }

    /**
     * A value whose type does not match kind throws ClassCastException.
     */
    override fun i(value: Any): String =
        when (kind) {
            0 -> store.gson.h(value as StatPeriod)
            1 -> store.gson.h(value as PromoCodeTrapTriggers)
            2 -> store.gson.h(value as ReviewTrapTriggers)
            3 -> store.gson.h(value as TripSwipeActionSettings)
            4 -> store.gson.h(value as TranslationTrapTriggers)
            5 -> store.gson.h(value as TripFilter)
            else -> {
                val state = value as TripState2
                // This changes the caller's object: the write time is stamped on it before
                // serializing.
                state.modified = System.currentTimeMillis()
                store.gson.h(state)
            }
        }
}
