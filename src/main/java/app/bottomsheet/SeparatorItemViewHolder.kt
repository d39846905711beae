package app.bottomsheet

import android.view.View
import app.recycler.BaseViewHolder

/**
 * The separator line under a menu row (RandomIdMenuItem): nothing to bind.
 */
class SeparatorItemViewHolder(view: View) : BaseViewHolder(view)
