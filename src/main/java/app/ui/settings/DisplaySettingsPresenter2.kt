package app.ui.settings

import android.content.Context
import app.fuel.PreferenceStore
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings

/**
 * This presenter handles temporal settings state while modifying display settings list
 */
class DisplaySettingsPresenter2 @Inject constructor(

        private val rxPref: PreferenceStore,
        private val context: Context
) : DisplaySettingsPresenterApi {

    private var currentSettings: DisplaySettings? = null
    val elemsSubject = s5.b.createDefault<List<DetailItem>>(mutableListOf<DetailItem>())
    val changesSubject = s5.f<Unit>()
    val closeSubject = s5.f<Unit>()
    val titleSubject = s5.b<Int>()
    val subtitleSubject = s5.b<String>()
    val showLabelsSubject = s5.b<Boolean>()
    /**
     * A null model throws IllegalArgumentException. Title and subtitle are pushed before the
     * stored preference is read.
     */
    fun showSettings(model: DisplaySettings?) {
        model?.also { settings ->
            titleSubject.onNext(settings.type.titleResId)
            subtitleSubject.onNext(settings.type.subtitleProvider(context))

            // Every emission of the stored preference replaces currentSettings and runs
            // loadSettings again.
            rxPref.getDisplaySettingsPref(settings.type)
                    .asObservable()
                    .subscribe { notNullSettings ->
                        currentSettings = notNullSettings
                        loadSettings()
                    }
        } ?: throw IllegalArgumentException("DisplaySettings model cannot be null")
    }

    /**
     * Does nothing until showSettings has set currentSettings.
     */
    fun loadSettings() {
        currentSettings?.let { settings ->
            val defaultVisibleElems = settings.type.defaultVisible.map { it.name }

            // The element list and showLabels are rebuilt from the type's defaultVisible names
            // with labels on, and this object replaces currentSettings.
            val defaultSettings = PreferenceStore.buildDisplaySettings(settings.type, defaultVisibleElems, showLabels = true)
            currentSettings = defaultSettings
            elemsSubject.onNext(defaultSettings.displaySettingsElems.toMutableList())
            showLabelsSubject.onNext(defaultSettings.showLabels)
        }
    }

    /**
     * Copies the subject values into currentSettings before storing. A missing list saves as empty
     * and a missing showLabels as false. Does nothing before showSettings.
     */
    fun saveSettings() {
        currentSettings?.also { settings ->
            settings.displaySettingsElems = elemsSubject.value ?: emptyList()
            settings.showLabels = showLabelsSubject.value ?: false
            rxPref.getDisplaySettingsPref(settings.type).set(settings)
        }
    }
}
