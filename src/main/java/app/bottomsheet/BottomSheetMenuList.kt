/*
 * Serializable list of menu entries passed to the menu fragment under MENU_ITEMS_ARG; equality and
 * hash follow only the item list.
 */
package app.bottomsheet

import java.io.Serializable

class BottomSheetMenuList(
        val menuItems: List<BottomSheetMenuItem>) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomSheetMenuList) return false

        // Two lists holding equal items in the same order are equal.
        if (menuItems != other.menuItems) return false

        return true
    }

    override fun hashCode(): Int {
        return menuItems.hashCode()
    }

    override fun toString(): String {
        return "BottomSheetMenuList(menuItems=$menuItems)"
    }
}
