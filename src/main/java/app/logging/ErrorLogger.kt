package app.logging

/** Logs a non-fatal failure of a screen's action (as ErrorReporter does for background jobs). */
object ErrorLogger {
    @JvmStatic
    fun log(throwable: Throwable) = ErrorReporter.report(throwable)
}
