package app.di4

/** Sends a support e-mail on a chosen topic; bound to SupportTopicHandler. */
interface SupportTopicSource
