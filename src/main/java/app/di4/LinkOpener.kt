package app.di4

/** Opens the app's Facebook page; bound to FacebookLinkOpener. */
interface LinkOpener
