/*
 * Forwards each item click to originalListener first, then logs it through ClickEventLogger with
 * mapping. Logging happens only while both weakly held views are still alive.
 */
package app.motion

import android.view.View
import android.widget.AdapterView
import app.ui2.ViewMapping
import java.lang.ref.WeakReference

class AdapterItemClickTracker : AdapterView.OnItemClickListener {
    var isEnabled = false
    var mapping: ViewMapping? = null
    var adapterRef: WeakReference<AdapterView<*>>? = null
    var viewRef: WeakReference<View>? = null
    var originalListener: AdapterView.OnItemClickListener? = null

    override fun onItemClick(parent: AdapterView<*>?, v: View, position: Int, id: Long) {
        originalListener?.onItemClick(parent, v, position, id)

        // Both refs must be set before any click, since !! throws on null.
        val view = viewRef!!.get()
        val adapterView = adapterRef!!.get()

        if (view != null && adapterView != null) {
            ClickEventLogger.logClick(mapping, view, adapterView)
        }
    }
}
