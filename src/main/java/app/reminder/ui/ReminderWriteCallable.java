/*
 * Applies one batch write of reminder rows inside a single database transaction. Selector 0
 * inserts the rooms array through the DAO's insertion adapter, and any other selector deletes it
 * through the deletion adapter. The transaction begins before the branch and ends in a finally
 * block. It is marked successful only after the adapter call returns, so a throwing write ends it
 * without that mark. The call returns null.
 */
package app.reminder.ui;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom;
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoomDao_Impl;

public final class ReminderWriteCallable implements Callable {
    public final int selector;

    public final ReminderRoom rooms[];

    public final ReminderRoomDao_Impl dao;

    public ReminderWriteCallable(ReminderRoomDao_Impl reminderRoomDao_Impl, ReminderRoom roomAr[], int j)
    {
        selector = j;
        rooms = roomAr;
        dao = reminderRoomDao_Impl;
    }

    @Override
    public final Object call()
    {
        ReminderRoomDao_Impl.getDatabase(dao).beginTransaction();
        switch (selector)
        {
        case 0:
            try
            {
                ReminderRoomDao_Impl.getInsertionAdapter(dao).insert(rooms);
                ReminderRoomDao_Impl.getDatabase(dao).setTransactionSuccessful();
            }
            finally
            {
                ReminderRoomDao_Impl.getDatabase(dao).endTransaction();
            }
            break;

        default:
            try
            {
                ReminderRoomDao_Impl.getDeletionAdapter(dao).handleMultiple(rooms);
                ReminderRoomDao_Impl.getDatabase(dao).setTransactionSuccessful();
            }
            finally
            {
                ReminderRoomDao_Impl.getDatabase(dao).endTransaction();
            }
            break;
        }
        return null;
    }
}
