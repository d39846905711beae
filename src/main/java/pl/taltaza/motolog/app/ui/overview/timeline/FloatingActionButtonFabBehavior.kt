/*
 * Concrete FabBehavior for FloatingActionButton: it hides the button with a FabHideListener
 * attached when hide is true and shows it otherwise.
 */
package pl.taltaza.motolog.app.ui.overview.timeline

import app.ui.actions.FabHideListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FloatingActionButtonFabBehavior : FabBehavior<FloatingActionButton> {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun animateVisibility(child: View?, hide: Boolean) {
        // The cast throws if the behavior is attached to anything but a FloatingActionButton.
        val view = child as FloatingActionButton
        if (hide) {
            view.hide(FabHideListener())
        } else {
            view.show()
        }
    }
}
