package app.di4

/** Starts the e-mail app with a prepared message (feedback, support); bound to EmailClient. */
interface EmailSendCall
