/*
 * Shows a timeline card that offers the promo code screen. inject fills the five lateinit fields
 * from a UiComponent, and they must be set before bind or a click runs, because reading an unset
 * lateinit throws. onCreated hooks the later and promo code buttons to CardActionConsumer, which
 * reads presenter, promoCodeTrap, navigationHelper and activity back from this holder.
 */
package app.detail

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.databinding.PromoTrapCardBinding
import app.di.AppComponentImpl
import app.di2.ComponentHolder as ViewHolderComponent
import app.di2.UiComponent as ViewHolderComponentImpl
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.detail.clicks
import app.analytics2.PromoCodeTrap
import app.fuel.ActivityNavigator as NavigationHelper
import java.util.Locale
import javax.inject.Inject
import pl.taltaza.motolog.app.R

/**
 * Timeline card that offers the promo code screen.
 */
class PromoTrapViewHolder(private val binding: PromoTrapCardBinding) :
    BaseViewHolder(binding.root) {

    @Inject
    lateinit var locale: Locale

    @Inject
    lateinit var activity: FragmentActivity

    @Inject
    lateinit var presenter: PromoTrapPresenter

    @Inject
    lateinit var promoCodeTrap: PromoCodeTrap

    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun bind(item: ListItem) {
        super.bind(item)
        if (item is PromoTrapItem) {
            val context = itemView.context
            // The language is always named in English: a de_DE locale gives German here. Items
            // other than PromoTrapItem leave the text as it was.
            binding.promoText.text =
                context.getString(R.string.detail_promo_card_text, locale.getDisplayLanguage(Locale.US))
        }
    }

    override fun inject(component: ViewHolderComponent) {
        val daggerApplicationComponent = (component as ViewHolderComponentImpl)
        locale = AppComponentImpl.locale(daggerApplicationComponent.appComponent)
        activity = daggerApplicationComponent.activityProvider.get()
        this.presenter = daggerApplicationComponent.activityScope.promoTrapPresenterProvider.get()
        promoCodeTrap = daggerApplicationComponent.trapScope.promoCodeTrapProvider.get()
        navigationHelper = daggerApplicationComponent.appComponent.navigationHelperProvider.get()
    }

    override fun onCreated(parent: ViewGroup, viewType: Int) {
        // The handlers are subscribed once, when the views are created, not on every bind, so one
        // holder keeps one handler per button.
        binding.laterButton.clicks().subscribe(CardActionConsumer(CardActionConsumer.Type.MIGHT_BE_LATER, this))
        binding.promoCodeButton.clicks().subscribe(CardActionConsumer(CardActionConsumer.Type.TRACK_MY_RIDE, this))
    }
}
