package app.di4

/** Sends the translation-help e-mail; bound to FeedbackEmailHandler. */
interface CommonConstants
