/*
 * Wraps one mutable string, empty by default, as a Model.
 */
package pl.taltaza.motolog.common.dal

data class JsonString(var string: String = "") : Model
