package app.ui.settings

import app.recycler.ListItem
import io.reactivex.Observable

/**
 * What the trip display-settings screen (TripSettingsFragment) reads from its trip presenter,
 * TripDisplaySettingsPresenter2: the trip rows shown after the display-settings rows.
 */
interface TripDisplaySettingsPresenterApi {
    val elements: Observable<List<ListItem>>
}
