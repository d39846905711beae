/*
 * Adapts one (Any?) -> Any? delegate to three callback interfaces, with kind deciding the
 * delegate's required class and how the result is cast. accept runs the delegate only for its side
 * effect, apply casts the result to List or Int, and test casts it to Boolean. A mismatched kind
 * and delegate pair throws ClassCastException on the first call, not at construction.
 */
package app.callbacks2

import app.callbacks.CapturingPredicate
import app.callbacks.MappingFunction
import app.collaborators.CollaboratorsCallback
import app.collaborators.PermissionCallback
import app.collaborators.RolesCallback

class FunctionalAdapter(
    val kind: Int,
    val delegate: (Any?) -> Any?
) : W4.l_2<Any, Any>, W4.e<Any>, W4.m_2<Any> {
    /**
     * Unlisted kinds, such as 0, 6, 10, 14, 15, 16, 17 or 29 and above, fall into the else branch
     * and need a RolesCallback; the result is discarded.
     */
    override fun accept(t: Any) {
        when (kind) {
            1 -> (delegate as AttachmentTask).invoke(t)
            2 -> (delegate as AttachmentFileProcessor).invoke(t)
            3 -> (delegate as AttachmentAppender).invoke(t)
            4 -> (delegate as AttachmentListTask).invoke(t)
            5 -> (delegate as AttachmentFilesHandler).invoke(t)
            7 -> (delegate as AttachmentFileProcessor).invoke(t)
            8 -> (delegate as AttachmentAppender).invoke(t)
            9 -> (delegate as AttachmentTask).invoke(t)
            11 -> (delegate as AttachmentItemCallback).invoke(t)
            12 -> (delegate as AttachmentItemCallback).invoke(t)
            13 -> (delegate as AttachmentItemCallback).invoke(t)
            18 -> (delegate as PermissionCallback).invoke(t)
            19 -> (delegate as PermissionCallback).invoke(t)
            20 -> (delegate as PermissionCallback).invoke(t)
            21 -> (delegate as CollaboratorsCallback).invoke(t)
            22 -> (delegate as RolesCallback).invoke(t)
            23 -> (delegate as RolesCallback).invoke(t)
            24 -> (delegate as RolesCallback).invoke(t)
            25 -> (delegate as CollaboratorsCallback).invoke(t)
            26 -> (delegate as RolesCallback).invoke(t)
            27 -> (delegate as CollaboratorsCallback).invoke(t)
            28 -> (delegate as RolesCallback).invoke(t)
            else -> (delegate as RolesCallback).invoke(t)
        }
    }

    /**
     * Only kind 15 expects an Int. Kind 6 alone takes an AttachmentListTask, and every other kind
     * needs a MappingFunction that returns a List.
     */
    override fun apply(p1: Any): Any = when (kind) {
        0 -> (delegate as MappingFunction).invoke(p1) as List<*>
        6 -> (delegate as AttachmentListTask).invoke(p1) as List<*>
        15 -> (delegate as MappingFunction).invoke(p1) as Int
        else -> (delegate as MappingFunction).invoke(p1) as List<*>
    }

    /**
     * Only kind 10 uses a MappingFunction; every other kind needs a CapturingPredicate that
     * returns a Boolean.
     */
    override fun test(p1: Any): Boolean = when (kind) {
        10 -> (delegate as MappingFunction).invoke(p1) as Boolean
        14 -> (delegate as CapturingPredicate).invoke(p1) as Boolean
        else -> (delegate as CapturingPredicate).invoke(p1) as Boolean
    }
}
