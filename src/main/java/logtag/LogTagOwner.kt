package logtag

/** A class that logs under a tag of its own. */
interface LogTagOwner {
    val logTag: String
}
