/*
 * Runs one prepared Room query against the database of a LocalAttachmentDao_Impl and turns the
 * cursor into the result its kind asks for. The constructor only stores the DAO, the query and the
 * kind. call() then looks up the database through the DAO, opens a cursor, reads it and closes it
 * in a finally block before returning. Attachment rows are mapped by seven named columns, with the
 * attachment type and upload status read as integers and turned into values by the static fromId
 * methods of the two converters. call() never releases the query, leaving that to finalize().
 */
package app.attachment2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.firebase.attachment.AttachmentTypeConverter;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachmentDao_Impl;
import pl.taltaza.motolog.app.firebase.attachment.UploadStatusConverter;

/**
 * The result type depends on kind, so callers cast the Object from call() to a List or a
 * LocalAttachment to match the kind they passed.
 */
public final class LocalAttachmentQuery implements Callable<Object> {
    // Selects how the query result is read: 0 a list of strings, 1 and 2 a single attachment, otherwise a list of attachments.
    public final int kind;

    /**
     * Supplied by the caller and never replaced; every branch of call() reads it and every branch
     * of finalize() releases it.
     */
    public final RoomSQLiteQuery query;

    /**
     * Used only through static accessors of LocalAttachmentDao_Impl, to reach its database and its
     * two converters.
     */
    public final LocalAttachmentDao_Impl dao;

    /**
     * Stores the arguments unchecked, so a null DAO or query fails only later, when call() runs.
     * The parameter order is DAO, query, kind.
     */
    public LocalAttachmentQuery(LocalAttachmentDao_Impl localAttachmentDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.query = roomSQLiteQuery;
        this.dao = localAttachmentDao_Impl;
    }

    @Override
    public final Object call() {
        // Kinds 3, 4 and every value outside 0 to 4 run the same list-building code, so an unknown
        // kind is not rejected but read as a list of attachments.
        switch (this.kind) {
            case 0: {
                // Opens the cursor with no cancellation signal; from here the finally block below
                // must close it, whatever is thrown while reading.
                Cursor cursor = DBUtil.query(LocalAttachmentDao_Impl.getDb(this.dao), this.query, false, null);
                ArrayList<String> list;
                try {
                    // Sizing by the row count avoids regrowth; a query with no rows yields an
                    // empty list, never null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Only column 0 is read, whatever its name. A SQL NULL becomes a null
                        // element instead of being skipped, so the list has exactly one entry per
                        // row: three rows with one NULL give a list of size 3 holding one null.
                        list.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                } finally {
                    // Runs even when reading fails, so the cursor is not left open; the list holds
                    // plain strings and stays usable after the close.
                    cursor.close();
                }
                return list;
            }
            case 1: {
                LocalAttachmentDao_Impl dao = this.dao;
                RoomDatabase roomDatabase = LocalAttachmentDao_Impl.getDb(dao);
                LocalAttachment localAttachment = null;
                Cursor cursor = DBUtil.query(roomDatabase, this.query, false, null);
                try {
                    // Columns are found by name once per call, so the query may list them in any
                    // order or add others, but a missing one throws before any row is read.
                    int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                    int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                    int attachmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachmentType");
                    int originalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalPath");
                    int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLocal");
                    int uploadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    // Only the first row is mapped; with no rows the attachment stays null and
                    // call() returns null, and any rows after the first are ignored.
                    if (cursor.moveToFirst()) {
                        localAttachment = new LocalAttachment();
                        localAttachment.setFileId(cursor.isNull(fileIdIndex) ? null : cursor.getString(fileIdIndex));
                        localAttachment.setVehicleId(cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex));
                        localAttachment.setModelId(cursor.isNull(modelIdIndex) ? null : cursor.getString(modelIdIndex));
                        // The attachment type is stored as an integer id and mapped to its value
                        // by the static AttachmentTypeConverter.fromId.
                        int attachmentTypeId = cursor.getInt(attachmentTypeIndex);
                        // getClass() throws NullPointerException if the DAO has no converter; the
                        // instance is otherwise unused because fromId is static.
                        LocalAttachmentDao_Impl.getAttachmentTypeConverter(dao).getClass();
                        localAttachment.setAttachmentType(AttachmentTypeConverter.fromId(attachmentTypeId));
                        localAttachment.setOriginalPath(cursor.isNull(originalPathIndex) ? null : cursor.getString(originalPathIndex));
                        // Any nonzero integer means local: 1 or 2 gives true, and only 0 gives
                        // false.
                        localAttachment.setLocal(cursor.getInt(isLocalIndex) != 0);
                        int uploadStatusId = cursor.getInt(uploadStatusIndex);
                        LocalAttachmentDao_Impl.getUploadStatusConverter(dao).getClass();
                        localAttachment.setUploadStatus(UploadStatusConverter.fromId(uploadStatusId));
                    }
                } finally {
                    // The attachment holds strings and converted values already read out of the
                    // cursor, so closing before the return leaves it intact.
                    cursor.close();
                }
                return localAttachment;
            }
            // Maps a single row exactly as kind 1 does; the two kinds differ only in the query
            // supplied with them.
            case 2: {
                LocalAttachmentDao_Impl dao = this.dao;
                RoomDatabase roomDatabase = LocalAttachmentDao_Impl.getDb(dao);
                LocalAttachment localAttachment = null;
                Cursor cursor = DBUtil.query(roomDatabase, this.query, false, null);
                try {
                    int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                    int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                    int attachmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachmentType");
                    int originalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalPath");
                    int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLocal");
                    int uploadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    // As in kind 1, an empty result returns null and extra rows are dropped.
                    if (cursor.moveToFirst()) {
                        localAttachment = new LocalAttachment();
                        localAttachment.setFileId(cursor.isNull(fileIdIndex) ? null : cursor.getString(fileIdIndex));
                        localAttachment.setVehicleId(cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex));
                        localAttachment.setModelId(cursor.isNull(modelIdIndex) ? null : cursor.getString(modelIdIndex));
                        int attachmentTypeId = cursor.getInt(attachmentTypeIndex);
                        LocalAttachmentDao_Impl.getAttachmentTypeConverter(dao).getClass();
                        localAttachment.setAttachmentType(AttachmentTypeConverter.fromId(attachmentTypeId));
                        localAttachment.setOriginalPath(cursor.isNull(originalPathIndex) ? null : cursor.getString(originalPathIndex));
                        localAttachment.setLocal(cursor.getInt(isLocalIndex) != 0);
                        int uploadStatusId = cursor.getInt(uploadStatusIndex);
                        LocalAttachmentDao_Impl.getUploadStatusConverter(dao).getClass();
                        localAttachment.setUploadStatus(UploadStatusConverter.fromId(uploadStatusId));
                    }
                } finally {
                    cursor.close();
                }
                return localAttachment;
            }
            // Maps every row rather than only the first, keeping the cursor's row order, so the
            // list order is whatever the query's SQL produces.
            case 3: {
                LocalAttachmentDao_Impl dao = this.dao;
                Cursor cursor = DBUtil.query(LocalAttachmentDao_Impl.getDb(dao), this.query, false, null);
                ArrayList<LocalAttachment> list;
                try {
                    int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                    int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                    int attachmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachmentType");
                    int originalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalPath");
                    int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLocal");
                    int uploadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    // Allocated after the column lookups, so a missing column throws before any
                    // list exists; no rows gives an empty list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A new LocalAttachment per row, so list elements never share an instance.
                        LocalAttachment localAttachment = new LocalAttachment();
                        localAttachment.setFileId(cursor.isNull(fileIdIndex) ? null : cursor.getString(fileIdIndex));
                        localAttachment.setVehicleId(cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex));
                        localAttachment.setModelId(cursor.isNull(modelIdIndex) ? null : cursor.getString(modelIdIndex));
                        int attachmentTypeId = cursor.getInt(attachmentTypeIndex);
                        LocalAttachmentDao_Impl.getAttachmentTypeConverter(dao).getClass();
                        localAttachment.setAttachmentType(AttachmentTypeConverter.fromId(attachmentTypeId));
                        localAttachment.setOriginalPath(cursor.isNull(originalPathIndex) ? null : cursor.getString(originalPathIndex));
                        localAttachment.setLocal(cursor.getInt(isLocalIndex) != 0);
                        int uploadStatusId = cursor.getInt(uploadStatusIndex);
                        LocalAttachmentDao_Impl.getUploadStatusConverter(dao).getClass();
                        localAttachment.setUploadStatus(UploadStatusConverter.fromId(uploadStatusId));
                        // Added only once all seven fields are set. A failure partway through a
                        // row throws out of call() after the finally closes the cursor, and the
                        // partial list is discarded.
                        list.add(localAttachment);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
            // Same column lookup and per-row mapping as kind 3, producing a list of attachments in
            // cursor order.
            case 4: {
                LocalAttachmentDao_Impl dao = this.dao;
                Cursor cursor = DBUtil.query(LocalAttachmentDao_Impl.getDb(dao), this.query, false, null);
                ArrayList<LocalAttachment> list;
                try {
                    int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                    int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                    int attachmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachmentType");
                    int originalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalPath");
                    int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLocal");
                    int uploadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    // An empty cursor gives an empty list, never null, as in kind 3.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        LocalAttachment localAttachment = new LocalAttachment();
                        localAttachment.setFileId(cursor.isNull(fileIdIndex) ? null : cursor.getString(fileIdIndex));
                        localAttachment.setVehicleId(cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex));
                        localAttachment.setModelId(cursor.isNull(modelIdIndex) ? null : cursor.getString(modelIdIndex));
                        int attachmentTypeId = cursor.getInt(attachmentTypeIndex);
                        LocalAttachmentDao_Impl.getAttachmentTypeConverter(dao).getClass();
                        localAttachment.setAttachmentType(AttachmentTypeConverter.fromId(attachmentTypeId));
                        localAttachment.setOriginalPath(cursor.isNull(originalPathIndex) ? null : cursor.getString(originalPathIndex));
                        localAttachment.setLocal(cursor.getInt(isLocalIndex) != 0);
                        int uploadStatusId = cursor.getInt(uploadStatusIndex);
                        LocalAttachmentDao_Impl.getUploadStatusConverter(dao).getClass();
                        // Upload status follows the attachment type pattern: read as an integer
                        // id, converter null-checked, then mapped by the static fromId.
                        localAttachment.setUploadStatus(UploadStatusConverter.fromId(uploadStatusId));
                        list.add(localAttachment);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
            // Reached by kind 5 and any other unlisted value, negatives included, and maps rows
            // exactly like kinds 3 and 4.
            default: {
                LocalAttachmentDao_Impl dao = this.dao;
                Cursor cursor = DBUtil.query(LocalAttachmentDao_Impl.getDb(dao), this.query, false, null);
                ArrayList<LocalAttachment> list;
                try {
                    int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                    int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                    int attachmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachmentType");
                    int originalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalPath");
                    int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLocal");
                    int uploadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    // Sized by getCount() once, after the column lookups succeed.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        LocalAttachment localAttachment = new LocalAttachment();
                        localAttachment.setFileId(cursor.isNull(fileIdIndex) ? null : cursor.getString(fileIdIndex));
                        localAttachment.setVehicleId(cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex));
                        localAttachment.setModelId(cursor.isNull(modelIdIndex) ? null : cursor.getString(modelIdIndex));
                        int attachmentTypeId = cursor.getInt(attachmentTypeIndex);
                        LocalAttachmentDao_Impl.getAttachmentTypeConverter(dao).getClass();
                        localAttachment.setAttachmentType(AttachmentTypeConverter.fromId(attachmentTypeId));
                        localAttachment.setOriginalPath(cursor.isNull(originalPathIndex) ? null : cursor.getString(originalPathIndex));
                        // Nonzero means local, as in the other branches.
                        localAttachment.setLocal(cursor.getInt(isLocalIndex) != 0);
                        int uploadStatusId = cursor.getInt(uploadStatusIndex);
                        LocalAttachmentDao_Impl.getUploadStatusConverter(dao).getClass();
                        localAttachment.setUploadStatus(UploadStatusConverter.fromId(uploadStatusId));
                        list.add(localAttachment);
                    }
                } finally {
                    // Closes the cursor on both normal return and exception, as every branch does.
                    cursor.close();
                }
                return list;
            }
        }
    }

    // The query is released only once this callable is garbage collected.
    @Override
    public final void finalize() {
        // Every branch makes the same release call, so the kind has no effect on cleanup.
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            case 2:
                this.query.release();
                return;
            case 3:
                this.query.release();
                return;
            case 4:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
