/*
 * Handles one adapter item, with kind choosing what accept does: flip a PairItem's checked value,
 * append a tag, or remove the item's own tag. The test method ignores kind and reports whether a
 * ListItem's attachment is still waiting to upload.
 */
package app.callbacks2

import app.ui.adapter.AdapterItem
import app.ui.items.TagItem
import app.ui.pairs.PairItem
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.common.model.tag.Tag

class AttachmentStatusAction(
    val item: AdapterItem,
    val kind: Int
) : W4.m_2<Any>, W4.e<Any> {
    override fun accept(p1: Any) {
        when (kind) {
            1 -> {
                val checked = (item as PairItem).checked
                // A null value becomes false, true becomes false, and false becomes true.
                val value = checked.Q() as Boolean?
                checked.d(value != null && !value)
            }
            2 -> {
                val tags = (item as TagItem).tags
                val list = tags.Q() as List<Tag>?
                if (list != null) {
                    // Nothing is appended while the list is null.
                    tags.d(list + Tag("", true))
                }
            }
            else -> {
                val tagItem = item as TagItem
                val tags = tagItem.tags
                val list = tags.Q() as List<Any?>?
                if (list != null) {
                    val value = list.toMutableList()
                    // remove drops only the first element equal to the tag, so duplicates stay.
                    value.remove(tagItem.tag)
                    tags.d(value)
                }
            }
        }
    }

    override fun test(p1: Any): Boolean = listOf(
        UploadStatus.STORAGE_LIMIT_EXCEEDED,
        UploadStatus.NOT_UPLOADED
    ).contains((item as ListItem).attachment.uploadStatus)
}
