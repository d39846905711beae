package app.di4

/** Gives the support screens their context; bound to SupportContextProvider. */
interface SupportContextSource {
    /** Opens the new vehicle's form, a target for the import (the import's last target row). */
    fun addVendingTarget()
}
