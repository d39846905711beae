package app.bottomsheet

import java.io.Serializable

/**
 * One entry of a BottomSheetMenuList: the id reported when it is picked, the name of its icon drawable and its title.
 */
data class BottomSheetMenuItem(
        val id: Int,
        val icon: String,
        val title: String) : Serializable
