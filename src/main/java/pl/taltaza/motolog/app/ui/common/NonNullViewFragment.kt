/*
 * Bottom-sheet base that makes onViewCreated final, so subclasses cannot override it; the call
 * just reaches the superclass.
 */
package pl.taltaza.motolog.app.ui.common

import android.os.Bundle
import android.view.View
import pl.taltaza.android.arch.dagger.BaseBottomSheetFragment

abstract class NonNullViewFragment : BaseBottomSheetFragment() {

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
