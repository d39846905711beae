package adapter

/**
 * What a list row hands the adapter to build its holder: a function from the parent view group to
 * the row's view holder (ViewHolderFactory and ViewBindingFactory kinds are such functions).
 */
typealias ViewHolderProvider = (Any) -> Any?
