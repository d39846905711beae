package app.di4

/** Gives the support screens their context; bound to SupportContextProvider. */
interface SupportContextSource
