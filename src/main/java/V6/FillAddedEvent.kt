package V6

/** Receives the "FillAdded" usage event that counts towards the traps' triggers. */
interface FillAddedEvent {
    fun onFillAdded()
}
