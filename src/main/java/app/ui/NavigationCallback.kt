/*
 * Dispatches values from DateEditViewHolder's subscriptions by requestCode. Code 0 opens the date
 * picker at a Long time, and code 2 opens the time picker at a TimeOfDay. Code 1 writes a picked
 * DatePickedEvent into the tag's subject, and any other code writes a picked TimeOfDay. The item
 * must be a TagItem, whose id tags each picker request and selects the subject. The holder's
 * injected fields must already be set.
 */
package app.ui

import app.edit.SubjectEventUpdater
import app.mapper.DelegatingCallback
import app.recycler.ListItem
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickedEvent
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay

class NavigationCallback(
    private val holder: DateEditViewHolder,
    private val item: ListItem,
    private val requestCode: Int
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (requestCode) {
            0 -> (value as Long).let {
                holder.navigationHelper.showDatePicker(holder.activity, it, (item as TagItem).id)
            }

            1 -> (value as DatePickedEvent).let {
                holder.presenter.run {
                    val tag: String = (this@NavigationCallback.item as TagItem).id
                    val subject = subjectFor(tag)
                    f5.x_2(subject).a(DelegatingCallback(SubjectEventUpdater(7, subject, it), 14))
                }
            }

            2 -> (value as TimeOfDay).let {
                holder.navigationHelper.showTimePicker(holder.activity, it.hour, it.minute, (item as TagItem).id)
            }

            else -> (value as TimeOfDay).let {
                holder.presenter.run {
                    val tag = (this@NavigationCallback.item as TagItem).id
                    val subject = subjectFor(tag)
                    f5.x_2(subject).a(DelegatingCallback(SubjectEventUpdater(8, subject, it), 18))
                }
            }
        }
    }
}
