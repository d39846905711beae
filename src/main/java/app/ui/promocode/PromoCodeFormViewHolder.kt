package app.ui.promocode

import androidx.fragment.app.FragmentActivity
import app.changelog.setDoneActionListener
import app.di2.AppComponentImpl
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import forms.FormBinding
import images.ImageLoader
import q4.a_2
import settings.Settings
import java.util.Locale
import javax.inject.Inject

class PromoCodeFormViewHolder(private val binding: FormBinding) :
  BaseViewHolder(binding.root) {

  @Inject lateinit var locale: Locale

  @Inject lateinit var activity: FragmentActivity

  @Inject lateinit var settings: Settings

  @Inject lateinit var imageLoader: ImageLoader

  @Inject lateinit var viewModel: ListItemWrapper

  /**
   * The item is stored even when it is not an AttachmentStatItem. Other item types leave the views
   * untouched.
   */
  override fun setItem(item: ListItem) {
    this.item = item

    if (item !is AttachmentStatItem) return

    binding.run {
      input1.setDoneActionListener()
      input2.setDoneActionListener()
      input3.setDoneActionListener()

      // Every hint uses the same string with the field number and the locale's language name in
      // English. For example, a German locale gives "1" and "German".
      layout1.hint = activity.getString(2131952534, "1", locale.getDisplayLanguage(Locale.US))
      layout2.hint = activity.getString(2131952534, "2", locale.getDisplayLanguage(Locale.US))
      layout3.hint = activity.getString(2131952534, "3", locale.getDisplayLanguage(Locale.US))
    }

    a_2.a(binding.button)
      .a {
        viewModel.applyPromoCode("promo-keywords")
      }
  }

  /**
   * Must run before setItem, because locale, activity and viewModel are lateinit and setItem reads
   * them.
   */
  override fun attachActivity(holder: ComponentHolder) {
    val injector = (holder as UiComponent)
    val appComponent = injector.appComponent
    val vehicleComponent = injector.vehicleComponent

    this.locale = AppComponentImpl.resolveLocale(appComponent)
    this.activity = injector.activityProvider.get()
    this.settings = appComponent.settings.get()
    this.imageLoader = appComponent.imageLoader.get()
    this.viewModel = vehicleComponent.promoCodeViewModel.get()
  }
}
