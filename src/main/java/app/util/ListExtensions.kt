package app.util

/** This list with [element] appended, or this list itself when [element] is null. */
fun <T> List<T>.plusIfNotNull(element: T?): List<T> = if (element == null) this else this + element
