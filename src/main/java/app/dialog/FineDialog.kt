package app.dialog

import app.bottomsheet.BottomSheetMenuDialogFragment
import app.navigation.MainPresenter
import app.navigation.TabNavigator
import javax.inject.Inject
import menu.MenuSection

/**
 * The More tab's account sheet (MenuClickHandler fills its MENU_ITEMS_ARG with the rows of
 * MenuViewModel): log out goes the way of its More section, the e-mail and phone changes to the
 * account presenter.
 */
class FineDialog : BottomSheetMenuDialogFragment() {

    @Inject
    lateinit var presenter: TabNavigator

    override fun inject(component: Any) {
        (component as? app.di2.UiComponent)?.inject(this)
    }

    override fun onItemSelected(itemId: Int) {
        val main = presenter as MainPresenter
        if (itemId == MenuSection.LOGOUT.ordinal) main.tabSubject.onNext(MenuSection.LOGOUT) else main.onAccountItemSelected(itemId)
        dismiss()
    }
}
