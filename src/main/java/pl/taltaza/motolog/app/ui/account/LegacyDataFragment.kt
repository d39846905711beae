/*
 * Builds one plain text view that shows the legacy username passed to newInstance, or the
 * data-migration text when no name was given.
 */
package pl.taltaza.motolog.app.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.taltaza.motolog.R

/** The legacy account's data on the migration screen: its user's name, when one is known. */
class LegacyDataFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            // A null name or a missing arguments bundle both lead to the data_migration string.
            text = arguments?.getString(LEGACY_USERNAME) ?: getString(R.string.data_migration)
        }

    companion object {
        private const val LEGACY_USERNAME = "LEGACY_USERNAME"

        @JvmStatic
        fun newInstance(legacyUsername: String?) = LegacyDataFragment().apply {
            // The name goes into the arguments bundle, not a field, so it is still there when the
            // fragment manager recreates the fragment.
            arguments = Bundle().apply { putString(LEGACY_USERNAME, legacyUsername) }
        }
    }
}
