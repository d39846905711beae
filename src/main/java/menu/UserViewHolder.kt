/*
 * Shows the account row: avatar, display label and a name-or-phone line. Taps on the row become
 * menu requests to the main presenter. attachActivity fills the presenter, formatter and activity
 * from the UI component. Both the click listener and setItem read these lateinit fields, so
 * attachActivity has to run before a tap or a bind.
 */
package menu

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.changelog.resolveThemeResourceId
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.UnitFormatter
import app.navigation.MainPresenter
import app.navigation.TabNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.task2.FiveViewBinding
import app.user2.AppUser2
import com.bumptech.glide.Glide
import javax.inject.Inject

class UserViewHolder(val binding: FiveViewBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: TabNavigator
    @Inject
    lateinit var utils: UnitFormatter
    @Inject
    lateinit var activity: FragmentActivity

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        // A tap on the account row asks for the account's menu sheet (MenuClickHandler opens it).
        binding.container.setOnClickListener { (presenter as MainPresenter).getMenuRequests().onNext(Unit) }
    }

    override fun setItem(item: ListItem) {
        this.item = item
        if (item is AppUserItem) {
            // The cast throws if the account is not an AppUser2.
            val appUser = item.appUser as AppUser2
            val photoUri = appUser.photoUrl
            val avatarView = binding.third as ImageView
            // When there is a photo URL, Glide loads it cropped to a circle and shows the theme's
            // placeholder if loading fails. Without a URL, the placeholder is set directly, so the
            // avatar is always replaced on bind.
            if (photoUri != null) {
                Glide.with(avatarView).load(photoUri).circleCrop()
                    .error(avatarView.context.resolveThemeResourceId(pl.taltaza.motolog.app.R.attr.userAvatarPlaceholder)).into(avatarView)
            } else avatarView.setImageResource(
                activity.resolveThemeResourceId(pl.taltaza.motolog.app.R.attr.userAvatarPlaceholder)
            )
            (binding.second as TextView).text = appUser.getDisplayLabel()
            (binding.first as TextView).text = appUser.nameOrPhone
            (binding.first as TextView).visibility = appUser.nameOrPhone.isEmpty().let {
                // An empty nameOrPhone hides the line instead of leaving a blank gap.
                if (it) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * The holder must be a UiComponent, or the cast throws.
     */
    override fun attachActivity(component: ComponentHolder) {
        val uiComponent = component as UiComponent
        val baseComponent = uiComponent.baseComponent
        this.presenter = baseComponent.presenterProvider.get()
        this.utils = uiComponent.appComponent.utilsProvider.get()
        this.activity = uiComponent.activityProvider.get()
    }
}
