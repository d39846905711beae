/*
 * Wraps one account as a list row drawn by UserItemViewFactory.
 */
package menu

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.user2.AppUser

class AppUserItem(val appUser: AppUser) : ListItem {

    override fun isSameAs(other: ListItem): Boolean {
        // Rows match only when their accounts are equal; any other item type gives null, so it
        // never matches.
        return appUser == (other as? AppUserItem)?.appUser
    }

    /**
     * Every account row shares one id, the layout number as text.
     */
    override fun id(): String = layoutResId.toString()

    override fun getViewFactory(): (ViewGroup) -> BaseViewHolder {
        return UserItemViewFactory
    }

    @get:LayoutRes
    override val layoutResId: Int
        get() = 2131558606
}
