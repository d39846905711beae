/*
 * Builds the units screen, in which each list preference is filled from one UnitDescriptor enum:
 * labels come from getString(ctx) and values from id(). The first constant of each enum both
 * observes the stored unit, so the list's value and summary follow the store, and writes accepted
 * choices back through setValue. ctx and rxPref must be injected before onCreatePreferences, which
 * reads ctx for titles.
 */
package pl.taltaza.motolog.app.ui.preference

import android.content.Context
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.fuel.PreferenceStore as UnitSettingRepository
import app.di2.UiComponent
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BasePreferenceFragment
import app.units2.DistanceCurrencyUnit
import app.units2.DistancePerMassVolume
import app.units2.DistancePerVolume
import app.units2.DistanceUnit
import app.units2.DistanceUnitCurrency
import app.units2.MassVolumePerDistance
import app.units2.SpeedUnit
import app.units2.UnitDescriptor
import app.units2.VolumePerDistance
import javax.inject.Inject

class UnitsPreferenceFragment : BasePreferenceFragment() {

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var ctx: Context

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var rxPref: UnitSettingRepository

    /**
     * Skips silently when the key has no ListPreference. A non-null summary argument replaces the
     * title, not the summary. In the change listener, the newValue as String cast runs only after
     * newValue has matched an id. setValue is always called on the first constant.
     */
    fun bindEnumPreference(
        preferenceKey: String,
        enumValues: Array<out UnitDescriptor>,
        summary: String?,
    ) {
        (findPreference<Preference>(preferenceKey) as? ListPreference)
            ?.also { preference ->
                summary?.let {
                    preference.title = it
                }

                // Entries and values come from the same array in the same order, so index i pairs
                // a label with its id.
                preference.entries = enumValues.map { it.getString(ctx) }.toTypedArray()
                preference.entryValues = enumValues.map { it.id() }.toTypedArray()

                // An empty array, or a null from observeValue, leaves the list unbound to the
                // store. If an emitted id matches no entry, preference.entry is null and the
                // summary is cleared.
                enumValues.firstOrNull()?.let { defaultValue ->
                    defaultValue.observeValue(rxPref)?.also { value ->
                        // the stored pick becomes the list's value, so its entry is the summary
                        bindObservable(value.doOnNext { preference.value = it.id() })
                            .subscribe { preference.summary = preference.entry }
                    }
                }

                // A new value is saved only if it equals one of the ids; anything else is rejected
                // and not stored. an accepted value is written to the unit setting the app
                // reads (as the merged ListHolder.onPreferenceChange did).
                preference.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        enumValues.any { it.id() == newValue }.also { if (it) enumValues.first().setValue(newValue as String, rxPref) }
                    }
            }
    }

    /**
     * ctx is read here for titles, so inject must already have run.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_units)

        bindEnumPreference(
            preferenceKey = getString(R.string.pref_key_distance_volume),
            enumValues = VolumePerDistance.values(),
            summary = null,
        )

        // Only this row and the DistancePerMassVolume row get a custom title; all other rows keep
        // their XML titles.
        bindEnumPreference(
            preferenceKey = getString(R.string.pref_key_currency_distance),
            enumValues = MassVolumePerDistance.values(),
            summary = "${ctx.getString(R.string.charge)} - ${ctx.getString(R.string.distance)}"
        )

        bindEnumPreference(
            preferenceKey = getString(R.string.pref_key_distance_currency),
            enumValues = DistanceCurrencyUnit.values(),
            summary = null,
        )

        bindEnumPreference(
            preferenceKey = getString(R.string.pref_key_volume_distance),
            enumValues = DistancePerVolume.values(),
            summary = null,
        )

        bindEnumPreference(
            preferenceKey = getString(R.string.pref_key_charge_distance),
            enumValues = DistancePerMassVolume.values(),
            summary = "${ctx.getString(R.string.charge_other)} - ${ctx.getString(R.string.distance)}"
        )

        bindEnumPreference(
            preferenceKey = getString(R.string.pref_key_cost_distance),
            enumValues = DistanceUnitCurrency.values(),
            summary = null,
        )

        bindEnumPreference(
            preferenceKey = getString(R.string.pref_key_distance_speed),
            enumValues = SpeedUnit.values(),
            summary = null,
        )

        bindEnumPreference(
            preferenceKey = getString(R.string.pref_key_distance),
            enumValues = DistanceUnit.values(),
            summary = null,
        )
    }

    /**
     * Unlike the activity, only the UiComponent cast is needed. The store is cast from
     * vehicleDetailsRepository and throws if that object is not a PreferenceStore.
     */
    override fun inject(activityComponent: Any) {
        activityComponent as UiComponent
        val appComponent = activityComponent.appComponent

        injectedContext = appComponent.context.get()
        // ctx and injectedContext receive the same application context.
        ctx = appComponent.context.get()
        rxPref = appComponent.vehicleDetailsRepository.get() as UnitSettingRepository
    }

    companion object
}
