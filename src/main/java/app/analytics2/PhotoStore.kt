package app.analytics2

/** The review prompt ("review trap") that the timeline and dashboard show; bound to ReviewTrapController. */
interface PhotoStore
