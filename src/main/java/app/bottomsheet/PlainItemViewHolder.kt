/*
 * Binds list rows built from TitledMenuItem. attachActivity takes only the shared presenter from
 * the app component, since these rows need no activity for tinting. setItem fills the icon and
 * label and forwards footer clicks to resultStore as the item's id. The presenter is lateinit, so
 * attachActivity must run before setItem.
 */
package app.bottomsheet

import app.di2.ComponentHolder
import app.binding.ImageTextRowBinding
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class PlainItemViewHolder(private val binding: ImageTextRowBinding) : BaseViewHolder(binding.root) {

    override fun attachActivity(component: ComponentHolder) {
        with((component as UiComponent).appComponent) {
            presenter = bottomSheetMenuPresenterProvider.get()
        }
    }

    override fun setItem(item: ListItem) {
        this.item = item
        if (item is TitledMenuItem) {
            item.apply {
                // A null icon keeps whatever drawable the image view already shows.
                icon?.let {
                    binding.icon.setImageDrawable(icon)
                }
                binding.label.text = title
            }
            // Clicks emit the bound item's id, which the fragment passes to onItemSelected.
            RxView.clicks(binding.footerLayout)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { (presenter as BottomSheetMenuPresenterImpl).resultStore.onNext(item.id) }
        }
    }

    @Inject
    lateinit var presenter: BottomSheetMenuPresenter
}
