/*
 * Exposes a ConstraintGroupBinding as a StorageLimitItemWrapper; the default button argument casts
 * the content holder's button, throwing if it is no Button.
 */
package app.ui

import android.view.View
import android.widget.Button
import app.binding.ConstraintGroupBinding

data class StorageLimitItemWideBindingWrapper(
        val binding: ConstraintGroupBinding,
        override val root: View = binding.root,
        val storageLimitItemSubscribe: Button = binding.contentHolder.button as Button
) : StorageLimitItemWrapper{
    override val button: Button
        get() = storageLimitItemSubscribe
}
