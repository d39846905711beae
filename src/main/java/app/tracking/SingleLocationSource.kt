package app.tracking

/** Gives the device position once (LocationRequester). */
interface SingleLocationSource
