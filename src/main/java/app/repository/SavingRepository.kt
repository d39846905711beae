package app.repository

import io.reactivex.Completable
import pl.taltaza.motolog.common.model.bill.Bill

/** Saves a bill (BillActionCallback's planned flag and recurrence changes). */
interface SavingRepository {
    fun save(model: Bill): Completable
}
