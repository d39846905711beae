/*
 * Marks a floating action button invisible once it has been hidden, so it still keeps its layout
 * space.
 */
package app.ui.actions

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabHideListener : FloatingActionButton.OnVisibilityChangedListener() {

    override fun onHidden(fab: FloatingActionButton) {
        super.onHidden(fab)
        fab.visibility = View.INVISIBLE
    }
}
