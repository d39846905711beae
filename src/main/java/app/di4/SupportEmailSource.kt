package app.di4

/** Sends the support e-mail; bound to SupportEmailHandler. */
interface SupportEmailSource
