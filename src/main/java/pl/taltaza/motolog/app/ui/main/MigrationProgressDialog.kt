package pl.taltaza.motolog.app.ui.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import pl.taltaza.motolog.R

/** Shown while the legacy account's data is being moved; it cannot be cancelled. */
class MigrationProgressDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext()).setMessage(R.string.data_migration).create()
    }

    companion object {
        @JvmStatic
        fun newInstance() = MigrationProgressDialog()
    }
}
