package app.di4

/** Opens an outside web link; bound to ExternalLinkOpener. */
interface ExternalLinkSource
