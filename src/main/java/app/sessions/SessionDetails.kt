/*
 * A data class holding one session id, so equality and hashCode follow that id.
 */
package app.sessions

data class SessionDetails(val sessionId: String)
