/*
 * Adapts PermissionRepository.filterModels to RxJava's BiFunction by casting the first argument to
 * OptionalValue and returning the filtered list. Kinds 0 and 1 wrap a single ModelWithId in a
 * one-element list, while kind 2 and any other value expect a list.
 */
package app.factories

import io.reactivex.functions.BiFunction
import optional.OptionalValue
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.permission.Permission

internal class PermissionFilterFunction(
    private val owner: PermissionRepository,
    private val kind: Int
) : BiFunction<Any, Any, Any> {
    override fun apply(optionalValue : Any, value : Any) : Any
    {
        return when (kind) {
            0 -> {
                // An argument of the wrong type fails here with ClassCastException inside the
                // stream.
                owner.filterModels(optionalValue as OptionalValue, listOf(value as ModelWithId))
            }
            1 -> {
                owner.filterModels(
                        optionalValue as OptionalValue, listOf(value as ModelWithId)
                                              )
            }
            2 -> {
                owner.filterModels(optionalValue as OptionalValue, value as List<ModelWithId>)
            }
            else -> {
                owner.filterModels(optionalValue as OptionalValue, value as List<ModelWithId>)
            }
        }
    }
}
