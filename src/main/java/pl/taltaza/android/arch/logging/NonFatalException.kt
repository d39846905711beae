package pl.taltaza.android.arch.logging

/**
 * Throwables of this class should not be treated as fatal errors.
 */
class NonFatalException : RuntimeException {

    constructor(message: String) : super(message)

    constructor(message: String, throwable: Throwable) : super(message, throwable)

    /**
     * RuntimeException(Throwable) sets the message to the cause's toString(), or null for a null
     * cause.
     */
    constructor(throwable: Throwable) : super(throwable)
}
