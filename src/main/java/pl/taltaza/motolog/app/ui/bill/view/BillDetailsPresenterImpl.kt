/*
 * Emits the selected bill id as a stream that re-fires when either the current vehicle or the
 * chosen bill changes, and emits a trimmed title stream; both are fed by subjects that other code
 * pushes into. Attachment item calls go straight to the injected attachmentItemPresenter through
 * interface delegation, and onResume does no work.
 */
package pl.taltaza.motolog.app.ui.bill.view

import attachment.AttachmentItemPresenter
import billdet.BillDetHolder
import billrep.BillRep
import billview.BillDetailsPresenter
import javax.inject.Inject
import permission.PermissionDao
import pl.taltaza.motolog.app.bl.CurrentVehicleHolder
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import rx.BackpressureStrategy
import rx.Flowable
import rx.Observable
import rxkotlin.Flowables
import subjects.BehaviorSubject
import subjects.PublishSubject

class BillDetailsPresenterImpl @Inject constructor(
    currentVehicleHolder: CurrentVehicleHolder,
    private val billRep: BillRep,
    private val attachmentItemPresenter: AttachmentItemPresenter,
    private val billDetHolder: BillDetHolder,
    private val permissionDao: PermissionDao
) : MPresenterImpl(), BillDetailsPresenter, AttachmentItemPresenter by attachmentItemPresenter {

    val billIdSubject = BehaviorSubject<String>()
    val titleSubject = BehaviorSubject<String>()
    val closeSubject = PublishSubject<Any>()
    val deleteSubject = PublishSubject<Any>()
    val editSubject = PublishSubject<Any>()
    val errorSubject = PublishSubject<Any>()
    val messageSubject = PublishSubject<Any>()
    val billDetails: Flowable<String>
    val title: Observable<String>

    init {

        // current vehicle combined with the selected bill
        billDetails = Flowables.combineLatest(
                currentVehicleHolder.vehicle,
                billIdSubject.toFlowable(BackpressureStrategy.BUFFER)
        ) { _, billId -> billId }
                .filter { billId -> billId.isNotEmpty() }
                .switchMap { billId -> Flowable.just(billId) }
        // Titles are trimmed, so "  Oil change " becomes "Oil change".
        title = titleSubject
                .map { it.trim() }

    }

    override fun onResume() {}

}
