package app.di4

/** Sends the feedback e-mail with the device and app details; bound to ShareAppHandler. */
interface ShareAppSource
