package app.di4

/** Sends an e-mail about the signed-in user's account; bound to UserEmailHandler. */
interface UserEmailSource
