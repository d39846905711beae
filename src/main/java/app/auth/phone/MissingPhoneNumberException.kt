package app.auth.phone

/** The signed-in user has no phone number to confirm before changing it. */
class MissingPhoneNumberException(message: String) : Exception(message)
