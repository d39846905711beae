package app.bill

import io.reactivex.Completable
import pl.taltaza.motolog.common.model.bill.Bill

/** Deletes a stored bill (BillActionCallback's delete). */
interface BillDeleter {
    fun delete(bill: Bill): Completable
}
