package app.common

/** Three views of one slot of a detail row (the action buttons, or the icon, value and unit), read by position. */
data class ShareContent<out A, out B, out C>(val first: A, val second: B, val third: C)
