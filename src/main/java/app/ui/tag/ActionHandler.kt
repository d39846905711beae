/*
 * Click consumer for the tag input row. A kind of 0 pushes an empty list to the presenter's tags
 * subject, clears the field and hides the keyboard. Any other kind adds the typed tag through the
 * holder.
 */
package app.ui.tag

import app.bill.edit.TagPresenterBase
import pl.taltaza.android.arch.dagger.BaseActivity
import io.reactivex.functions.Consumer

class ActionHandler(
  private val holder: TagInputHolder,
  private val i: Int
) : Consumer<Any> {
  override fun accept(t: Any) {
    when (i) {
      0 -> {
        val tagPresenter: TagPresenterBase = holder.getPresenter() as TagPresenterBase
        tagPresenter.tagsSubject.onNext(emptyList<Any>())
        holder.binding.editText.setText("")

        val activity = holder.activity as? BaseActivity
        activity?.hideKeyboard()
      }
      else -> holder.addTag()
    }
  }
}
