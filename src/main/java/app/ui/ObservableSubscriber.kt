/*
 * Reacts to a view event from DateEditViewHolder by reading the tag's subject; the event value
 * itself is unused. Code 0 passes the subject to TagMapAppender code 0, which expects a Long for
 * valuesByTag. Other codes first wrap the subject with MappingFunction(12), because TagMapAppender
 * code 1 expects a TimeOfDay for dialogsByTag.
 */
package app.ui

import app.collaborators.MappingFunction
import app.mapper.DelegatingCallback
import app.recycler.ListItem

class ObservableSubscriber(
    private val viewModel: DateEditViewHolder,
    private val item: ListItem,
    private val requestCode: Int
) : W4.e<Any> {

    override fun accept(value: Any) {
        when (requestCode) {
            0 -> viewModel.presenter.run {
                val tag = (item as TagItem).id
                val subject = this.subjectFor(tag)
                f5.x_2(subject).a(DelegatingCallback(
                    TagMapAppender(
                        this,
                        tag,
                        0
                    ), 15))
            }
            else -> viewModel.presenter.run {
                val tag = (item as TagItem).id
                val subject = f5.G_2(this.subjectFor(tag), DelegatingCallback(MappingFunction<Any, Any>(12), 16), 2)
                f5.x_2(subject).a(DelegatingCallback(
                    TagMapAppender(
                        this,
                        tag,
                        1
                    ), 17))
            }
        }
    }
}
