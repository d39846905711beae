package app.bill

import app.trip3.RoomDao
import pl.taltaza.motolog.common.model.bill.Bill

/**
 * The Room rows of bills (BillRoomDataSource).
 */
interface BillDataSource : RoomDao<Bill>
