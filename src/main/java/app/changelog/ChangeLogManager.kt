/*
 * Flattens every changelog entry into list items and reports whether unseen entries exist.
 * newChangeLogs and onDismiss use the same preference key and default, so calling onDismiss stores
 * the newest version code and the observed stream then emits false, unless the debug flag is set.
 */
package app.changelog

import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.fuel.ActivityNavigator
import app.info.MotoPackageInfo
import app.recycler.ListItem
import app.ui.about.ChangeLogSectionItem
import app.ui.about.ChangeLogVersionItem
import javax.inject.Inject

class ChangeLogManager
@Inject
constructor(
    private val rxSharedPreferences: RxSharedPreferences,
    navigationHelper: ActivityNavigator,
    private val motoPackageInfo: MotoPackageInfo
) : DialogHandler {

    companion object {
        const val DISMISS_VERSION_NONE = 0
    }

    // Each entry yields one version header followed by one item per change, in values() order. For
    // example, an entry with two changes gives three items. The list is emitted once.
    override fun dataStream(): Observable<List<ListItem>> = Observable.just(
        ChangeLogEntry.values().map { version ->
            listOf(
                ChangeLogVersionItem(
                    version.versionName,
                    version.dateInMillis
                )
            ) + version.changes.map {
                ChangeLogSectionItem(it)
            }
        }.flatten()
    )

    // With the default of 0, a user who never dismissed sees new changelogs whenever the newest
    // version code is above zero.
    override fun newChangeLogs(): Observable<Boolean> = rxSharedPreferences.getInteger("HIGHEST_CHANGE_LOG_VERSION_CODE_SEEN_BY_USER", DISMISS_VERSION_NONE).asObservable()
        .map { highestSeen ->
            motoPackageInfo.debugFlag || highestSeen < ChangeLogEntry.newestChangeEntry.versionCode
        }

    private val errorStream = PublishSubject.create<Throwable>()

    override fun onDismiss() {
        rxSharedPreferences.getInteger("HIGHEST_CHANGE_LOG_VERSION_CODE_SEEN_BY_USER", DISMISS_VERSION_NONE)
            .set(ChangeLogEntry.newestChangeEntry.versionCode)
    }
}
