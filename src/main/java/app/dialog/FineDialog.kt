package app.dialog

import app.bottomsheet.BottomSheetMenuDialogFragment

/**
 * The More tab's sheet of menu sections (MenuClickHandler fills its MENU_ITEMS_ARG with one row
 * per section, id = section ordinal).
 * Lost: what a chosen row did (the decompiled class is not in the tree); a click only closes the
 * sheet.
 */
class FineDialog : BottomSheetMenuDialogFragment() {

    override fun inject(component: Any) {
        (component as? app.di2.UiComponent)?.inject(this)
    }

    override fun onItemSelected(itemId: Int) {
        dismiss()
    }
}
