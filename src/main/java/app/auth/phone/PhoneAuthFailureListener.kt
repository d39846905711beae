/*
 * Reacts to a failed phone auth task by showing the smsAuthError toast and returning the presenter
 * to code entry. It emits SmsRetrieverFails when field is 0 and EnterOldCode otherwise.
 */
package app.auth.phone

import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener
import pl.taltaza.motolog.app.R

class PhoneAuthFailureListener(
    val selector: PhoneAuthPresenterImpl,
    val field: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        val owner = selector
        when (field) {
            0 -> {
                // The presenter's context supplies both the string resource and the toast's
                // context, in both branches.
                val context = owner.context
                Toast.makeText(context, context.getString(R.string.smsAuthError), Toast.LENGTH_LONG).show()
                owner.events.accept(SmsRetrieverFails)
            }
            else -> {
                val context = owner.context
                Toast.makeText(context, context.getString(R.string.smsAuthError), Toast.LENGTH_LONG).show()
                owner.events.accept(EnterOldCode)
            }
        }

    }

}
