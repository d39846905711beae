/*
 * Menu sheet that carries a serializable model in its arguments and hands it back with each picked
 * id. newInstance fills the arguments with a menu resource, list mode and the model. onCreate
 * restores the model after the parent has checked the menu arguments, so the model is set before
 * any pick.
 */
package app.bottomsheet

import android.os.Bundle
import java.io.Serializable

abstract class BottomSheetModelDialogFragment<T : Serializable> : BottomSheetMenuDialogFragment() {

    private lateinit var model: T

    class ModelArgs {
        companion object {
            const val MODEL_ARG = "MODEL_ARG"
        }
    }

    companion object {
        /**
         * Sets the bundle on an existing instance and replaces any earlier arguments.
         */
        fun <T : Serializable> BottomSheetModelDialogFragment<T>.newInstance(menuId: Int, model: T) {
            arguments = Bundle().apply {
                putInt(BottomSheetArgs.MENU_RES_ID_ARG, menuId)
                putBoolean(BottomSheetArgs.IS_GRID_ARG, false)
            }
            arguments?.putSerializable(ModelArgs.MODEL_ARG, model)
        }
    }

    abstract fun onModelItemSelected(model: T, itemId: Int)

    final override fun onItemSelected(itemId: Int) {
        onModelItemSelected(model, itemId)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a missing model throws here; the cast to T is unchecked under erasure, so a model
        // of another type fails later, where it is used as T.
        model = (arguments?.getSerializable(ModelArgs.MODEL_ARG) as? T)
                ?: throw IllegalArgumentException("Expected model class, use with(menuResId, model, isGrid)")
    }
}
