package app.ui.settings

import android.view.MenuItem
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * What the display-settings screen (DisplaySettingsFragment, its rows and the reorder callback)
 * reads from its presenter, DisplaySettingsPresenter2: the rows being edited, in order, and the
 * screen's title, subtitle and label switch.
 */
interface DisplaySettingsPresenterApi {
    val elemsSubject: BehaviorSubject<List<DisplaySettingsElem>>
    val changesSubject: PublishSubject<Unit>
    val closeSubject: PublishSubject<Unit>
    val titleSubject: BehaviorSubject<Int>
    val subtitleSubject: BehaviorSubject<String>
    val showLabelsSubject: BehaviorSubject<Boolean>

    /** A toolbar menu item was picked; returns whether it was handled. */
    fun onMenuItemSelected(item: MenuItem): Boolean

    /** The toolbar's up arrow was pressed. */
    fun onClickUp()

    /** Stops following the stored settings. */
    fun stop()
}
