/*
 * Shows a one-button alert whose title and message come from the fragment arguments. newInstance
 * packs them into a Bundle, onCreate copies them into the title and message fields, and
 * onCreateDialog builds the AlertDialog from those fields, so the fields have to be filled before
 * the dialog is built. The OK button hands its click to OnboardingDialogClickListener.
 */
package pl.taltaza.motolog.app.ui.onboarding

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.onboarding.OnboardingDialogClickListener
import pl.taltaza.motolog.app.R

class MessageDialogFragment : DialogFragment() {

    var title = ""
    var message = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields keep their empty defaults, and the dialog is built with a
        // blank title and message.
        arguments?.let {
            title = it.getString("TITLE", getString(R.string.general_label_error))
            message = it.getString("MSG", "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, OnboardingDialogClickListener())
            .create()
    }


    companion object ArgsFactory {
        // The dialog reads TITLE and MSG in onCreate; a null title falls back to the error label.
        @JvmStatic
        fun newInstance(msg: String, title: String?): MessageDialogFragment =
            MessageDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("TITLE", title)
                    putString("MSG", msg)
                }
            }
    }
}
