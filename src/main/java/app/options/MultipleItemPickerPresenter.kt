package app.options

import javax.inject.Inject

class MultipleItemPickerPresenter @Inject constructor() {

    /**
     * Shared by every picker. createPicker separates the results by their listName tag.
     */
    val subject = io.reactivex.subjects.PublishSubject.create<ListHolder>()

    // Emits the picked items of the picker registered under the given tag.
    fun createPicker(tag: String) = subject
        .filter { event: ListHolder -> event.title == tag }
        .map { event: ListHolder -> event.items }
}
