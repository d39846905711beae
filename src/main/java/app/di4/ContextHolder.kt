package app.di4

/** Opens the translation onboarding screen from a plain context; bound to ContextProvider. */
interface ContextHolder
