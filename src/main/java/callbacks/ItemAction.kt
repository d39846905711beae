package callbacks

/** What a list item hands the adapter to build its row's holder: the row's parent in, the holder out. */
typealias ItemAction = (Any?) -> Any
