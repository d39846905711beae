/*
 * Binds grid rows built from IconMenuItem. attachActivity takes the shared presenter and the
 * activity from the UI component. setItem then fills the icon, label and optional tint and
 * forwards footer clicks to resultStore as the item's id. Both fields are lateinit, so
 * attachActivity must run before setItem.
 */
package app.bottomsheet

import app.di2.ComponentHolder
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.binding.ImageTextRowBinding
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class IconItemViewHolder(private val binding: ImageTextRowBinding) : BaseViewHolder(binding.root) {

    override fun attachActivity(component: ComponentHolder) {
        with(component as UiComponent) {
            presenter = appComponent.bottomSheetMenuPresenterProvider.get()
            activity = activityProvider.get()
        }
    }

    override fun setItem(item: ListItem) {
        this.item = item
        if (item is IconMenuItem) {
            item.apply {
                // A null icon leaves the image view's current drawable in place.
                icon?.let {
                    binding.icon.setImageDrawable(icon)
                }
                binding.label.text = title
                // subtitleRes is read as a colour resource that tints the icon's background; in
                // grid mode it comes from getSeparatorTitle.
                if (subtitleRes != null) {
                    binding.icon.backgroundTintList = ContextCompat.getColorStateList(activity, subtitleRes)
                }
            }
            // Each click emits the id of the item bound here.
            RxView.clicks(binding.footerLayout)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { (presenter as BottomSheetMenuPresenterImpl).resultStore.onNext(item.id) }
        }
    }

    @Inject
    lateinit var presenter: BottomSheetMenuPresenter

    @Inject
    lateinit var activity: FragmentActivity
}
