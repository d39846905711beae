package app.ui

import app.recycler.ListItem

abstract class IdentifiedItem2(value: String?) : ListItem {
    val value: io.reactivex.subjects.BehaviorSubject<String?> = io.reactivex.subjects.BehaviorSubject.createDefault(value)

    /**
     * Items match on equal current values; other must also be an IdentifiedItem2.
     */
    override fun isSameAs(other: ListItem): Boolean =
        value.value == (other as IdentifiedItem2).value.value

    override fun id(): String? = rawId().toString()
}
