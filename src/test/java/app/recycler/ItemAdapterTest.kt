/*
 * Tests ItemAdapter with a minimal list item and holder. Row supplies an id, a view type, content
 * equality and a factory that makes a TextView holder. RowHolder records the component passed to
 * attachActivity and shows the row text. The first test binds two rows, then replaces the list and
 * watches adapter notifications to see how ids map to inserts, changes and removals. The second
 * test shows that with load-more enabled the item count is capped at the threshold.
 */
package app.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class ItemAdapterTest {

    data class Row(val key: String, val text: String) : ListItem {
        override fun id(): String = key
        override fun viewType(): Int = 1
        /**
         * Data-class equality compares key and text, so a row with the same key and new text
         * counts as changed content.
         */
        override fun isContentTheSame(other: ListItem): Boolean = this == other
        /**
         * The factory lambda takes the parent so the TextView is created with its context.
         */
        override fun viewHolderFactory(): Any = { parent: ViewGroup -> RowHolder(TextView(parent.context)) }
    }

    class RowHolder(view: View) : BaseViewHolder(view) {
        var attached: ComponentHolder? = null
        /**
         * Stores the component so the test can check that the adapter passed its own.
         */
        override fun attachActivity(component: ComponentHolder) {
            attached = component
        }
        override fun setItem(item: ListItem) {
            super.setItem(item)
            (itemView as TextView).text = (item as Row).text
        }
    }

    /**
     * Reads each child as a TextView, which holds because RowHolder is the only holder type used.
     */
    private fun texts(list: RecyclerView): List<String> =
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @Test
    fun showsItemsAndDiffsAnUpdate() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 480, 800) })
        // Only the activity module is supplied; the other component parts are null.
        val component = UiComponent(null, null, null, ActivityModule(activity))
        val adapter = ItemAdapter(component)
        list.adapter = adapter

        adapter.setItems(listOf(Row("a", "A"), Row("b", "B")))
        // An explicit measure and layout create the child views, since nothing else lays the list
        // out in this test.
        list.measure(480, 800); list.layout(0, 0, 480, 800)
        assertEquals(listOf("A", "B"), texts(list))
        val holder = list.findViewHolderForAdapterPosition(1) as RowHolder
        assertEquals(Row("b", "B"), holder.item)
        assertEquals(component, holder.attached)

        // Same ids: a changed row is rebound in place, a new id is inserted, a missing one removed.
        val changes = mutableListOf<String>()
        // Records each notification as its kind and start position, so the diff's result can be
        // compared as a set regardless of order.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changes += "changed $positionStart" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes += "removed $positionStart" }
        })
        adapter.setItems(listOf(Row("b", "B2"), Row("c", "C")))
        // Idling the main looper lets any posted update run before the layout below.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(480, 800); list.layout(0, 0, 480, 800)
        assertEquals(listOf("B2", "C"), texts(list))
        // Going from a, b to b, c: c is inserted after b at position 2, b is changed at 1, and a
        // is removed at 0, all positions counted in the old list.
        assertEquals(setOf("inserted 2", "changed 1", "removed 0"), changes.toSet())
    }

    @Test
    fun limitedListShowsOnePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ItemAdapter(UiComponent(null, null, null, ActivityModule(activity)))
        // With load-more on and a threshold of 2, the three items below give a count of 2.
        adapter.loadMoreEnabled = true
        adapter.loadMoreThreshold = 2
        adapter.setItems(listOf(Row("a", "A"), Row("b", "B"), Row("c", "C")))
        assertEquals(2, adapter.itemCount)
    }
}
