package app.data

/** A field of an import entry group that a CSV column (or a custom value) is mapped to. */
interface ImportField
