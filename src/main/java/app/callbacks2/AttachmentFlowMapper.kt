/*
 * Ignores its input and returns d5.D_2 built from the owner's canEdit and 6, the same for every
 * kind.
 */
package app.callbacks2

class AttachmentFlowMapper(
    val owner: AttachmentViewModel,
    val kind: Int
) : W4.l_2<Any, Any> {
    override fun apply(it: Any): Any = when (kind) {
        0 -> {
            // canEdit is read on each apply, so it reflects the holder's value at that moment.
            val canEdit = owner.currentVehicleHolder.canEdit
            d5.D_2(canEdit, 6)
        }
        1 -> {
            val canEdit = owner.currentVehicleHolder.canEdit
            d5.D_2(canEdit, 6)
        }
        else -> {
            val canEdit = owner.currentVehicleHolder.canEdit
            d5.D_2(canEdit, 6)
        }
    }
}
