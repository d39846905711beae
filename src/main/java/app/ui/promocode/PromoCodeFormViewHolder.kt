/*
 * Binds the three-keyword promo form for an AttachmentStatItem. setItem labels each field and sets
 * a button handler that marks short keywords and calls viewModel.applyPromoCode only when all
 * three are long enough. attachActivity must run first, because setItem reads the lateinit
 * activity, locale and viewModel.
 */
package app.ui.promocode

import androidx.fragment.app.FragmentActivity
import app.changelog.setDoneActionListener
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import forms.FormBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager as ImageLoader
import pl.taltaza.motolog.app.R
import app.di4.Settings
import java.util.Locale
import javax.inject.Inject

class PromoCodeFormViewHolder(private val binding: FormBinding) :
  BaseViewHolder(binding.root) {

  @Inject lateinit var locale: Locale

  @Inject lateinit var activity: FragmentActivity

  @Inject lateinit var settings: Settings

  @Inject lateinit var imageLoader: ImageLoader

  @Inject lateinit var viewModel: ListItemWrapper

  override fun setItem(item: ListItem) {
    this.item = item

    if (item !is AttachmentStatItem) return

    binding.run {
      input1.setDoneActionListener()
      input2.setDoneActionListener()
      input3.setDoneActionListener()

      // The hint is formatted with the field number and the locale's language name in English; for
      // example, a Polish locale passes "1" and "Polish".
      layout1.hint = activity.getString(2131952534, "1", locale.getDisplayLanguage(Locale.US))
      layout2.hint = activity.getString(2131952534, "2", locale.getDisplayLanguage(Locale.US))
      layout3.hint = activity.getString(2131952534, "3", locale.getDisplayLanguage(Locale.US))
    }

    // each keyword needs three characters; every short one is marked, and only three good ones are sent.
    binding.button.setOnClickListener {
        // Lengths are taken from the raw text, so spaces count: "a  " passes.
        val texts = listOf(binding.input1, binding.input2, binding.input3).map { it.text.toString() }
        // For example, "ab", "abc", "abcd" marks only layout1 and clears the other two, so nothing
        // is sent.
        listOf(binding.layout1, binding.layout2, binding.layout3).forEachIndexed { i, layout -> layout.error = if (texts[i].length < 3) activity.getString(R.string.promo_code_keyword_short) else null }
        if (texts.all { it.length >= 3 }) viewModel.applyPromoCode(texts[0], texts[1], texts[2])
      }
  }

  override fun attachActivity(holder: ComponentHolder) {
    val injector = (holder as UiComponent)
    val appComponent = injector.appComponent
    val vehicleComponent = injector

    this.locale = appComponent.get(Locale::class.java) as Locale
    this.activity = injector.activityProvider.get()
    this.settings = appComponent.get(Settings::class.java) as Settings
    this.imageLoader = Glide.with(itemView.context.applicationContext)
    // vehicleComponent is the injector itself; the object fetched for PromoCodeViewModel is cast
    // to ListItemWrapper, and the cast throws if it is not one.
    this.viewModel = vehicleComponent.get(PromoCodeViewModel::class.java) as ListItemWrapper
  }
}
