package app.ui.tag

import app.bill.edit.ScheduleItem
import app.bill.edit.TagPresenterBase
import app.binding.ImageInputBinding
import app.changelog.shakeView
import app.consumers.LambdaDispatcher
import app.permission.TaskCallback
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import f5.SingleWrapper
import H4.TextChangeObservable
import javax.inject.Inject
import androidx.fragment.app.FragmentActivity
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.common.model.tag.Tag
import q4.Rx
import kotlin.collections.EmptyList

abstract class TagInputHolder(val binding: ImageInputBinding) : BaseViewHolder(binding.root) {

  @Inject
  lateinit var activity: FragmentActivity

  abstract fun getPresenter(): ScheduleItem?

  final override fun setItem(item: ListItem) {
    this.item = item
    // Click subscriptions are tied to autoDisposeScope(), so they end with that scope.
    if (item is FixedLayoutItem) {
      // The first image runs handler action 0, which clears the input. The second image runs
      // action 1, which adds the tag.
      val firstImageClicks = Rx.clicks(this.binding.firstImage)
      firstImageClicks.autoDisposeWith(autoDisposeScope())
        .subscribe(ActionHandler(this, 0))

      val secondImageClicks = Rx.clicks(this.binding.secondImage)
      secondImageClicks.autoDisposeWith(autoDisposeScope())
        .subscribe(ActionHandler(this, 1))

      val textChanges = TextChangeObservable(this.binding.editText)
      val single = SingleWrapper(textChanges)
      val callback = TaskCallback(
        LambdaDispatcher(this, 7), 14)
      single.subscribe(callback)

      // Focus and the keyboard go to the input on every bind of this row.
      this.binding.editText.requestFocus()
      val activity = this.activity as? BaseActivity
      activity?.showKeyboard(this.binding.editText)
    }
  }

  fun addTag() {
    // Input that is only whitespace trims to empty, so it is rejected with a shake rather than
    // saved as a blank tag.
    val value = `binding`.editText.text.toString().trim()
    if (value.isEmpty()) {
      shakeView(`binding`.inputLayout)

    } else {
      // This cast fails if the presenter is null or of another type.
      val tagPresenter: TagPresenterBase = getPresenter() as TagPresenterBase

      val billId = tagPresenter.currentBillId()
      // Newly typed tags are always created enabled.
      val tag = Tag(value, true)
      tagPresenter.tagCustomDao.updateTag(billId, tag)

      // After saving, the tag list and the input are reset, the same as the clear action does.
      tagPresenter.tagsSubject.onNext(EmptyList)

      `binding`.editText.setText("")

      val activity = this.activity as? BaseActivity
      activity?.hideKeyboard()
    }
  }
}
