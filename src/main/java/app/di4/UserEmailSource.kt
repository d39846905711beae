package app.di4

/** Sends an e-mail about the signed-in user's account; bound to UserEmailHandler. */
interface UserEmailSource {
    /** Opens the e-mail app with a message to support about [message], naming the user. */
    fun sendEmail(message: String)
}
