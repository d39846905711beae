/*
 * Robolectric tests of ChangePhoneNumberActivity. signInWithPhone signs a user in by phone number,
 * open() starts the screen by its class name, and type() fills one input and taps its button. A
 * change runs in three steps on the screen: the code for the current number, then the new number,
 * then the code for that number. After that, a result text appears with a button that closes the
 * screen. The other tests cover an empty code and a user with no phone number.
 */
package pl.taltaza.motolog.app.ui.changephonenumber

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R

/** The change phone number screen, as the settings menu's phone entry (MenuClickHandler 3) starts it. */
@RunWith(RobolectricTestRunner::class)
class ChangePhoneNumberActivityTest {

    @get:Rule
    val start = AppStartRule()

    /**
     * A getter, so each use returns the current default instance.
     */
    private val auth get() = FirebaseAuth.getInstance()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs in with a phone number through the phone verification stand-in (the code is taken as sent). */
    private fun signInWithPhone(number: String) {
        // Only onCodeSent acts: it signs in with a credential made from the verification id and a
        // fixed code. A failed verification is rethrown so the test fails at once.
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(auth).setPhoneNumber(number)
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {}
                override fun onVerificationFailed(e: FirebaseException) = throw e
                override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                    auth.signInWithCredential(PhoneAuthProvider.getCredential(verificationId, "123456"))
                }
            }).build())
        // The callback and the sign-in complete only when the main looper runs.
        idle()
    }

    private fun open(): ChangePhoneNumberActivity {
        // The activity is named by its full class name as a string, so a renamed or moved class
        // fails here.
        val intent = Intent().setClassName(start.app, "pl.taltaza.motolog.app.ui.changephonenumber.ChangePhoneNumberActivity")
        val activity = Robolectric.buildActivity(ChangePhoneNumberActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Input and button are passed as view ids because the same code input and button serve both
     * the current and the new number.
     */
    private fun type(activity: ChangePhoneNumberActivity, input: Int, button: Int, text: String) {
        activity.findViewById<EditText>(input)!!.setText(text)
        activity.findViewById<Button>(button)!!.performClick()
        idle()
    }

    @Test
    fun codesOfTheOldAndTheNewNumberChangeTheNumber() {
        signInWithPhone("+48600100201")
        val activity = open()

        // The current number's code comes first, then the new number.
        type(activity, R.id.phone_code_input, R.id.phone_code_button, "123456")
        type(activity, R.id.phone_number_input, R.id.phone_number_button, "+48600100202")
        // The code prompt now names the new number, which shows that the screen moved on to the
        // second code step.
        assertEquals(start.app.getString(R.string.phone_numbers_enter_code, "+48600100202"), activity.findViewById<TextView>(R.id.phone_code_text)!!.text.toString())
        type(activity, R.id.phone_code_input, R.id.phone_code_button, "654321")

        assertEquals("+48600100202", auth.currentUser!!.phoneNumber)
        assertEquals(start.app.getString(R.string.change_phone_success, "+48600100202"), activity.findViewById<TextView>(R.id.phone_result_text)!!.text.toString())
        // Tapping the result button closes the screen.
        activity.findViewById<Button>(R.id.phone_result_button)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyCodeOfTheOldNumberIsRefused() {
        signInWithPhone("+48600100203")
        val activity = open()

        // An empty code is refused: the toast shows the SMS error, the code input stays, and the
        // number is unchanged.
        type(activity, R.id.phone_code_input, R.id.phone_code_button, "")

        assertEquals(start.app.getString(R.string.smsAuthError), ShadowToast.getTextOfLatestToast())
        assertNotNull(activity.findViewById(R.id.phone_code_input))
        assertEquals("+48600100203", auth.currentUser!!.phoneNumber)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aUserWithoutPhoneNumberIsToldSoAndTheScreenCloses() {
        // A fresh address on each run keeps account creation from meeting an address already
        // registered in this process. This user has no phone number.
        auth.createUserWithEmailAndPassword("no-phone-${System.nanoTime()}@example.com", "secret1")
        idle()
        val activity = open()

        assertEquals("User does not have phone number specified", activity.findViewById<TextView>(R.id.phone_result_text)!!.text.toString())
        activity.findViewById<Button>(R.id.phone_result_button)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
