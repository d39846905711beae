package app.auth.phone

/**
 * Steps of the phone number change screen: confirm the current number with a code sent to it,
 * enter the new number, confirm it with a code, done (or an error to show).
 */
sealed class PhoneAuthViewState

object EnterPhoneNumber : PhoneAuthViewState()

/** A code was sent to the current number; the user types it. */
object EnterOldCode : PhoneAuthViewState()

/** The current number is confirmed; the user enters the new one. */
object OldPhoneNumber : PhoneAuthViewState()

/** The code for the new number is being sent. */
object SendingSms : PhoneAuthViewState()

object SmsSent : PhoneAuthViewState()

/** A code was sent to the new number (or could not be read automatically); the user types it. */
object SmsRetrieverFails : PhoneAuthViewState()

object EnterCode : PhoneAuthViewState()

object Success : PhoneAuthViewState()

data class Error(val message: String) : PhoneAuthViewState()
