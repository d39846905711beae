package adapter

/**
 * An optional extra a location row carries for its owner; the row itself only keeps it.
 */
interface IdCallback
