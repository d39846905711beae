/*
 * Base list item wrapping value in s5.b; isSameAs compares Q() of both values and throws on other
 * item types.
 */
package app.ui

import app.recycler.ListItem

abstract class IdentifiedItem2(value: String?) : ListItem {
    val value: s5.b<String?> = s5.b.P(value)

    override fun isSameAs(other: ListItem): Boolean =
        value.Q() == (other as IdentifiedItem2).value.Q()

    override fun id(): String? = rawId().toString()
}
