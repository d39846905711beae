/*
 * Holds the working copy of one list's display settings while the user edits it. showSettings
 * publishes the title and subtitle, then subscribes to the stored preference for the settings
 * type. Each stored value lands in currentSettings, and loadSettings republishes it as the element
 * list and the showLabels flag on behavior subjects. The list rows and the drag callback read and
 * write those subjects. saveSettings copies the subjects' latest values back into currentSettings
 * and writes them to the preference, and stop disposes the preference subscription.
 */
package app.ui.settings

import android.content.Context
import android.view.MenuItem
import io.reactivex.disposables.Disposable
import app.fuel.PreferenceStore
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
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
    /**
     * Seeded with an empty list, so subscribers get a value before the first preference emission
     * and the subject's value is never null.
     */
    override val elemsSubject = BehaviorSubject.createDefault<List<DisplaySettingsElem>>(mutableListOf<DisplaySettingsElem>())
    override val changesSubject = PublishSubject.create<Unit>()
    override val closeSubject = PublishSubject.create<Unit>()
    /**
     * These three behavior subjects replay their latest value, so rows that bind later still see
     * the current title, subtitle and label flag.
     */
    override val titleSubject = BehaviorSubject.create<Int>()
    override val subtitleSubject = BehaviorSubject.create<String>()
    override val showLabelsSubject = BehaviorSubject.create<Boolean>()
    private var settingsSubscription: Disposable? = null
    /**
     * A null model throws IllegalArgumentException before any subject is touched.
     */
    fun showSettings(model: DisplaySettings?) {
        model?.also { settings ->
            titleSubject.onNext(settings.type.titleResId)
            subtitleSubject.onNext(settings.type.subtitleProvider(context))

            // Disposing the previous subscription first leaves only one preference stream feeding
            // currentSettings when showSettings is called again.
            settingsSubscription?.dispose()
            settingsSubscription = rxPref.getDisplaySettingsPref(settings.type)
                    .asObservable()
                    .subscribe { notNullSettings ->
                        currentSettings = notNullSettings
                        loadSettings()
                    }
        } ?: throw IllegalArgumentException("DisplaySettings model cannot be null")
    }

    /**
     * Does nothing until a preference value has set currentSettings. For example, stored elements
     * A (visible), B (hidden) and C (visible) give visibleElems [A, C], which is passed to
     * buildDisplaySettings together with the type.
     */
    fun loadSettings() {
        currentSettings?.let { settings ->
            val visibleElems = settings.displaySettingsElems.filter { it.isVisible }.map { it.definition.name }

            // The element list is rebuilt from the stored visible names, in their stored order,
            // with the stored showLabels, and this object replaces currentSettings.
            val defaultSettings = PreferenceStore.buildDisplaySettings(settings.type, visibleElems, settings.showLabels)
            currentSettings = defaultSettings
            // toMutableList publishes a separate list from the one held by currentSettings.
            elemsSubject.onNext(defaultSettings.displaySettingsElems.toMutableList())
            showLabelsSubject.onNext(defaultSettings.showLabels)
        }
    }

    /**
     * Does nothing before the first preference value has arrived. Otherwise the element order and
     * flag come from what the rows and the drag callback last published, with an empty list or
     * false used if a subject holds no value.
     */
    fun saveSettings() {
        currentSettings?.also { settings ->
            settings.displaySettingsElems = elemsSubject.value ?: emptyList()
            settings.showLabels = showLabelsSubject.value ?: false
            rxPref.getDisplaySettingsPref(settings.type).set(settings)
        }
    }

    // The screen's save item (menu_refresh) goes on to the fragment's options handling.
    override fun onMenuItemSelected(item: MenuItem): Boolean = false

    // The screen closes on closeSubject (DisplaySettingsFragment).
    override fun onClickUp() {
        closeSubject.onNext(Unit)
    }

    /**
     * Called when the screen stops. A later showSettings call opens a new subscription.
     */
    override fun stop() {
        settingsSubscription?.dispose()
        settingsSubscription = null
    }
}
