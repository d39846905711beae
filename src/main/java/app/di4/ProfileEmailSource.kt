package app.di4

/** Sends the profile e-mail; bound to ProfileEmailHandler. */
interface ProfileEmailSource
