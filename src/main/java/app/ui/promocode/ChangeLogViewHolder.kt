/*
 * A view holder on ItemChangeLogSectionBinding that acts only when given a PromoCodeItem, handing
 * binding.button to a_2.a. Its seven injected fields are lateinit, so attachActivity must run
 * before any of them is read. attachActivity fills them from the UiComponent's app, account and
 * vehicle components and from its activity provider.
 */
package app.ui.promocode

import app.di2.AppComponentImpl
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import androidx.fragment.app.FragmentActivity
import databinding.ItemChangeLogSectionBinding
import images.ImageLoader
import promo.PromoCodeRepository
import q4.a_2
import repositories.ChangeLogRepository
import settings.Settings
import tracking.AnalyticsTracker
import java.util.Locale
import javax.inject.Inject

/**
 * View holder for a promo code item.
 */
class ChangeLogViewHolder(
  private val binding: ItemChangeLogSectionBinding,
) : BaseViewHolder(binding.root) {

  @Inject lateinit var locale: Locale

  @Inject lateinit var activity: FragmentActivity

  @Inject lateinit var settings: Settings

  @Inject lateinit var imageLoader: ImageLoader

  @Inject lateinit var changeLogRepository: ChangeLogRepository

  @Inject lateinit var promoCodeRepository: PromoCodeRepository

  @Inject lateinit var analyticsTracker: AnalyticsTracker

  override fun setItem(item: ListItem) {
    // Stored before the type check, so items of other types are still kept.
    this.item = item

    if (item !is PromoCodeItem) return

    a_2.a(binding.button)
      .a {
      }
  }

  override fun attachActivity(holder: ComponentHolder) {
    // Throws ClassCastException if the holder is not a UiComponent.
    val injector = (holder as UiComponent)
    val appComponent = injector.appComponent
    val accountComponent = injector.accountComponent
    val vehicleComponent = injector.vehicleComponent

    // The locale is resolved through AppComponentImpl rather than taken from a provider.
    this.locale = AppComponentImpl.resolveLocale(appComponent)
    this.activity = injector.activityProvider.get()
    this.settings = appComponent.settings.get()
    this.imageLoader = appComponent.imageLoader.get()
    this.changeLogRepository = vehicleComponent.changeLogRepository.get()
    // Taken from the account component's velmeVioRepository provider.
    this.promoCodeRepository = accountComponent.velmeVioRepository.get()
    this.analyticsTracker = appComponent.analyticsTracker.get()
  }
}
