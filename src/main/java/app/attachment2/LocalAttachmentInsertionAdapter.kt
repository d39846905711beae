/*
 * Binds a LocalAttachment to Room's insert statement column by column. Saving an entity writes one
 * row of the LocalAttachment table, and any existing row that clashes with it on a unique key is
 * replaced.
 */
package app.attachment2

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachmentDao_Impl

internal class LocalAttachmentInsertionAdapter(
    private val dao: LocalAttachmentDao_Impl,
    database: RoomDatabase
) : EntityInsertionAdapter<LocalAttachment>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `LocalAttachment` (`fileId`,`vehicleId`,`modelId`,`attachmentType`,`originalPath`,`isLocal`,`uploadStatus`) VALUES (?,?,?,?,?,?,?)"

    /**
     * Placeholder indexes start at 1 and follow the column list in createQuery, so a new column
     * means shifting both together. Null ids are bound as SQL NULL.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: LocalAttachment) {
        if (entity.fileId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.fileId)
        }
        if (entity.vehicleId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.vehicleId)
        }
        if (entity.modelId == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.modelId)
        }
        // The attachmentType and uploadStatus fields are stored as their numeric ids, so reading
        // rows back relies on those ids keeping their values.
        val _tmp: Int = entity.attachmentType.id
        statement.bindLong(4, _tmp.toLong())
        if (entity.originalPath == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.originalPath!!)
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        val _tmp_1: Int = if (entity.isLocal) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmp_2: Int = entity.uploadStatus.id
        statement.bindLong(7, _tmp_2.toLong())
    }
}
