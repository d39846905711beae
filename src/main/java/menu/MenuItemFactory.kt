/*
 * Holds the function objects the menu list uses: view factories for the account and section rows,
 * the mapper that turns the current account into rows, and small handlers and name getters. Each
 * factory looks up the required child views in a fixed order. Before each lookup it stores the id
 * it is about to look for, so the error message names the first view that is absent. The mapper
 * chooses rows from the account's anonymous and verification state.
 */
package menu

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.ImageTextRowBinding
import app.logging.logError
import app.onboarding.OnboardingStep
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.task2.FiveViewBinding
import app.ui.settings.DetailItem
import app.user2.AppUser
import app.user2.AppUser2

// Inflates the account row and binds its child views; a missing child view fails with its resource name.
object UserItemViewFactory : (ViewGroup) -> BaseViewHolder by factory@{ group ->
    val view = LayoutInflater.from(group.context).inflate(2131558606, group, false)
    /**
     * missingId always holds the id being sought. Example: if the subtitle is found but the title
     * is not, the throw below names the title's id.
     */
    var missingId = 2131361840
    val subtitleView = ViewBindings.findChildViewById<TextView>(view, 2131361840)
    if (subtitleView != null) {
        missingId = 2131362228
        val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362228)
        if (titleView != null) {
            missingId = 2131362778
            val avatarView = ViewBindings.findChildViewById<ImageView>(view, 2131362778)
            if (avatarView != null) {
                // The root layout fills two of the binding's slots.
                val layout = view as ConstraintLayout
                return@factory UserViewHolder(
                    FiveViewBinding(layout, subtitleView, titleView, avatarView, layout, 16)
                )
            }
        }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
}

/**
 * Anonymous users get only the sign-up section. Users who are not verified by e-mail and are not
 * phone-only get their row plus the verification e-mail section. Everyone else gets just their
 * row. An AppUser that is not an AppUser2 fails the cast.
 */
object AppUserItemsMapper : (AppUser) -> List<ListItem> by { appUser ->
    val user = appUser as AppUser2
    if (user.isAnonymous) {
        listOf(SectionItem(MenuSection.SING_UP))
    } else if (!user.emailVerified && !user.hasPhoneOnly()) {
        listOf(
            AppUserItem(appUser),
            SectionItem(MenuSection.SEND_VERIFICATION_EMAIL)
        )
    } else {
        listOf(AppUserItem(appUser))
    }
}

/**
 * Swallows events that need no reaction, such as the loading stream in SettingsFragment.
 */
object IgnoredEventHandler : (Any?) -> Unit by { }

// Inflates the section row and binds its child views; a missing child view fails with its resource name.
object SectionItemViewFactory : (ViewGroup) -> BaseViewHolder by factory@{ group ->
    val view = LayoutInflater.from(group.context).inflate(2131558607, group, false)
    var missingId = 2131362781
    val icon = ViewBindings.findChildViewById<ImageView>(view, 2131362781)
    if (icon != null) {
        missingId = 2131362782
        val label = ViewBindings.findChildViewById<TextView>(view, 2131362782)
        if (label != null) {
            val layout = view as ConstraintLayout
            return@factory SectionViewHolder(ImageTextRowBinding(layout, icon, label, layout, 2))
        }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
}

/**
 * Logs a failed vehicle transfer under a fixed tag; the error is not rethrown.
 */
object TransferVehiclesErrorLogger : (Throwable) -> Unit by { error ->
    logError(error, "migrateAnonymousDataIfAvailable | transferVehicles | error")
}

object OnboardingStepName : (OnboardingStep) -> String by { it.name }

object DetailItemName : (DetailItem) -> String by { it.name }
