package app.user.identity

import app.dal.mapper.ModelMapper

/**
 * A Firebase node source: the mapper that gives the keys and values of its models.
 */
interface DataSource {
    fun modelMapper(): ModelMapper
}
