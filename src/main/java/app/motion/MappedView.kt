/*
 * Pairs a view-map key with a weakly held view, so getView returns null once the view has been
 * collected.
 */
package app.motion

import android.view.View
import java.lang.ref.WeakReference

class MappedView(view: View, val viewMapKey: String) {
    private val viewRef = WeakReference(view)

    fun getView(): View? {
        return viewRef?.get()
    }
}
