/*
 * Holds the subjects and streams behind the bill detail screen, and hands attachment actions to
 * attachmentItemPresenter by delegation. Values of billSubject are combined with the current
 * vehicle id stream, mapped, and turned into screen rows by a kind-1 BillActionHandler2, which
 * also passes each detail to detailSubject. The remaining subjects are targets of branches in
 * BillActionHandler2 and BillRecurrenceHandler.
 */
package app.billdetail

import Q4.BackpressureStrategy
import Q4.Flowable
import app.bill.BillRepository
import app.bill3.BillDetail
import app.bill3.ItemMapper
import app.callbacks2.AttachmentActions
import app.factories.PermissionRepository
import app.lifecycle.LifecycleObserverBase
import app.stats.AppLifecycleObserver
import app.stats.BillDetRec
import app.stats.VehiclePresenter
import com.google.android.gms.common.api.internal.H_2
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import tripreport.ActionAdapter

class BillDetailPresenter @Inject constructor(currentVehicleHolder: VehiclePresenter, val billRep: BillRepository, val attachmentItemPresenter: AttachmentActions, val billDetHolder: AppLifecycleObserver, val permissionDao: PermissionRepository) : LifecycleObserverBase(), BillViewCallbacks, AttachmentActions by attachmentItemPresenter {
    val billSubject = s5.b<BillDetail>()
    val detailSubject = s5.b<BillDetail>()

    /**
     * The middle stage maps through ItemMapper(8) via CallbackAdapter kind 4, whose apply calls
     * it. The last stage hands each pair to BillActionHandler2 kind 1, so billsFlow yields the row
     * list built there.
     */
    val billsFlow = Flowable.combineLatest(currentVehicleHolder.vehicleIdStream, billSubject.O(BackpressureStrategy.BUFFER), H_2(this, 29)).x(CallbackAdapter(ItemMapper(8), 4), Flowable.a, Flowable.a).A(ActionAdapter(BillActionHandler2(this, 1), 24))

    /**
     * Reads the same detailSubject that the kind-1 handler writes while building rows.
     */
    val statusFlow = f5.G_2(detailSubject, ActionAdapter(ItemMapper(7), 25), 2)

    val attachmentSubject = s5.f<BillDetail>()
    val fileSubject = s5.f<Any>()
    val photoSubject = s5.f<BillDetail>()
    val documentSubject = s5.f<BillDetail>()

    val recordSubject = s5.f<Any>()

    override fun onResume() {}

    override fun showMenu(activity: LifecycleObserverActivity?) {
        attachmentItemPresenter.showMenu(activity)
    }

    object BillDetailExtractor : (BillDetRec) -> BillDetail {
        override fun invoke(p1: BillDetRec): BillDetail {
            return p1.det
        }
    }
}
