/*
 * Depending on kind, either writes a map of path updates to the database or turns a snapshot's
 * children into a list of distinct tags.
 */
package app.tags

import pl.taltaza.motolog.common.model.tag.Tag
import java.util.ArrayList
import java.util.HashSet

class TagSnapshotHandler(val owner: VehicleTagRepository, val kind: Int) : Function1<Any?, Any> {
    override fun invoke(p: Any?): Any {
        // Every kind other than 1 takes the write path and returns Unit.
        if (kind != 1) {
            val updates = p as Map<*, *>?
            owner.firebaseDatabaseLazy.get().b().i(updates, null)
        } else {
            val snapshot = p as Y2.c_2
            val uniqueTags = HashSet<Tag>()
            val children = snapshot.b()

            for (item in children.a) {
                val entry = item as l3.s_2
                val ref = children.b.b_3.d(entry.a.a)
                val data = l3.m_2.b(entry.b)
                val keyStr = ref.e()
                val value = data.a.value

                // Entries stored as plain flags carry the tag name only in their key
                val tag = if (keyStr != null && value is Boolean) {
                    Tag(keyStr, true)
                } else {
                    h3.b.b(Tag::class.java, data.a.value) as Tag?
                }

                // Children that decode to null are dropped; equal tags collapse in the HashSet, so
                // the order of the result is not fixed.
                tag?.let { uniqueTags.add(it) }
            }

            return ArrayList(uniqueTags)
        }
        return Unit
    }
}
