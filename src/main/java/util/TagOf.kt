package util

/** The log tag for an object: its class's simple name, cut to the 23 characters a tag may hold. */
fun tagOf(owner: Any): String = owner.javaClass.simpleName.take(23)
