/*
 * Builds the fuel-level preference screen from an XML resource and fills two list preferences: a
 * rounding mode and a quantization step, each with labels paired to stored strings. The context
 * and preference store it holds come from the application component through inject.
 */
package pl.taltaza.motolog.app.ui.preference

import android.content.Context
import android.os.Bundle
import app.fuel.PreferenceStore as UnitSettingRepository
import app.di2.UiComponent
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.BasePreferenceFragment
import javax.inject.Inject

class FillUpPreferenceFragment : BasePreferenceFragment() {

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var ctx: Context

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var rxPref: UnitSettingRepository

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_fuel_levels)

        // Keys are the labels and values are the strings paired with them. For example, the "3/4"
        // label goes with "34" and the no-rounding label with "0". mapOf keeps this order.
        setupListPreference(
            this,
            getString(R.string.pref_fl_round_key),
            mapOf(
                getString(R.string.pref_fl_round_pattern, "3/4") to "34",
                getString(R.string.pref_fl_round_pattern, "4") to "4",
                getString(R.string.pref_fl_round_pattern, "3") to "3",
                getString(R.string.pref_fl_round_none) to "0",
            )
        )

        setupListPreference(
            this,
            getString(R.string.pref_quantization_key),
            mapOf(
                "1" to "1",
                "2" to "2",
                "5" to "5",
                "10" to "10",
                "25" to "25",
            )
        )
    }

    /**
     * Only the appComponent reached after the two casts is used, and either cast throws if it
     * fails. The store is cast from vehicleDetailsRepository, so that object must be a
     * PreferenceStore or a ClassCastException follows.
     */
    override fun inject(activityComponent: Any) {
        activityComponent as MotoActivityComponent
        activityComponent as UiComponent
        val appComponent = activityComponent.appComponent

        injectedContext = appComponent.context.get()
        // ctx and injectedContext receive the same application context.
        ctx = appComponent.context.get()
        rxPref = appComponent.vehicleDetailsRepository.get() as UnitSettingRepository
    }

    /**
     * threeQuartersKey formats to "34" and fiveKey to "5", the same strings the rounding and
     * quantization lists above pair with those labels.
     */
    companion object {
        @JvmField
        val threeQuartersKey: String = String.format("%d", 34)

        @JvmField
        val fiveKey: String = String.format("%d", 5)
    }
}
