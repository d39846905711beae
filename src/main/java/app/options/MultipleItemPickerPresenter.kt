package app.options

import f5.B_2
import f5.G_2
import javax.inject.Inject

class MultipleItemPickerPresenter @Inject constructor() {

    /**
     * Shared by every picker. createPicker separates the results by their listName tag.
     */
    val subject = io.reactivex.subjects.PublishSubject.create<ListHolder>()

    // Emits the picked items of the picker registered under the given tag.
    fun createPicker(tag: String) = G_2(
        B_2(subject, { event: ListHolder -> event.listName == tag }, 0),
        { event: ListHolder -> event.items },
        2,
    )
}
