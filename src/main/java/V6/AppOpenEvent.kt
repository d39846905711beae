package V6

/** Receives the "AppOpen" usage event that counts towards the traps' triggers. */
interface AppOpenEvent {
    fun onAppOpen()
}
