/*
 * List item with one fixed layout whose id is also its identity, so its content always counts as
 * unchanged.
 */
package app.ui.tag

import app.recycler.ListItem

abstract class FixedLayoutItem : ListItem {
  final override fun getLayoutId(): Int {
    return 2131558440
  }

  final override fun id(): String {
    return getLayoutId().toString()
  }

  final override fun isContentSame(other: ListItem): Boolean {
    return true
  }
}
