package app.di4

/** Sends the contact-form e-mail; bound to ContactFormHandler. */
interface ContactFormSource
