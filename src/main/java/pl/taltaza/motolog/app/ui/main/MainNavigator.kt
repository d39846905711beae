package pl.taltaza.motolog.app.ui.main

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.navigationdrawer.fragment.DrawerItem

/** The older main screen's navigation: the drawer row shown, changed by the drawer. */
class MainNavigator @Inject constructor() {
    private val selected = BehaviorSubject.createDefault(DrawerItem.OVERVIEW)

    fun selections(): Observable<DrawerItem> = selected

    fun navigateTo(item: DrawerItem) = selected.onNext(item)

    fun openItem(item: DrawerItem) = navigateTo(item)

    fun goHome() = navigateTo(DrawerItem.OVERVIEW)
}
