/*
 * View holder for the tag entry row. When bound to a FixedLayoutItem, it sends the first image's
 * clicks to ActionHandler kind 0, which clears the input. The second image's clicks go to kind 1,
 * which adds a tag. The editor's done action also calls addTag, and then the field takes focus and
 * raises the keyboard. addTag saves the trimmed text as an enabled Tag under the presenter's tag
 * key, then resets the input. Subclasses supply the presenter, and both paths cast it to
 * TagPresenterBase.
 */
package app.ui.tag

import app.bill.edit.ScheduleItem
import app.bill.edit.TagPresenterBase
import app.binding.ImageInputBinding
import app.changelog.shakeView
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject
import androidx.fragment.app.FragmentActivity
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.common.model.tag.Tag

abstract class TagInputHolder(val binding: ImageInputBinding) : BaseViewHolder(binding.root) {

  /**
   * This is injected, and it must be set before setItem or addTag runs, since both read it.
   */
  @Inject
  lateinit var activity: FragmentActivity

  abstract fun getPresenter(): ScheduleItem?

  final override fun setItem(item: ListItem) {
    this.item = item
    // Other item types are only stored, with no listeners, focus or keyboard.
    if (item is FixedLayoutItem) {
      val firstImageClicks = RxView.clicks(this.binding.firstImage)
      firstImageClicks.`as`(autoDisposeScope<Any>())
        .subscribe(ActionHandler(this, 0))

      val secondImageClicks = RxView.clicks(this.binding.secondImage)
      secondImageClicks.`as`(autoDisposeScope<Any>())
        .subscribe(ActionHandler(this, 1))

      // The keyboard's done action (6) adds the typed tag; other actions leave the input as is.
      RxTextView.editorActions(this.binding.editText)
        .`as`(autoDisposeScope<Int>())
        .subscribe { actionId -> if (actionId == 6) addTag() }

      this.binding.editText.requestFocus()
      val activity = this.activity as? BaseActivity
      activity?.showKeyboard(this.binding.editText)
    }
  }

  fun addTag() {
    // Because of the trim, text of only spaces counts as empty and just shakes the input layout.
    val value = `binding`.editText.text.toString().trim()
    if (value.isEmpty()) {
      `binding`.inputLayout.shakeView()

    } else {
      val tagPresenter: TagPresenterBase = getPresenter() as TagPresenterBase

      val billId = tagPresenter.tagKey()
      val tag = Tag(value, true)
      tagPresenter.tagCustomDao.updateTag(billId, tag)

      tagPresenter.tagsSubject.onNext(emptyList<Any>())

      `binding`.editText.setText("")

      val activity = this.activity as? BaseActivity
      activity?.hideKeyboard()
    }
  }
}
