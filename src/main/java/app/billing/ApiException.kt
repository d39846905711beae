/*
 * Throwable carrying a response code, subcode, debug text and optional items; its message shows
 * only the code.
 */
package app.billing

class ApiException(val responseDebugMessage: String, val code: Int, val subcode: Int, val items: List<ItemWithAuthorization>?) : Throwable("Response code: $code")
