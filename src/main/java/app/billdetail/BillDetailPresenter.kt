package app.billdetail

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.bill.BillRepository
import app.bill3.BillDetail
import app.bill3.ItemMapper
import app.callbacks2.AttachmentActions
import app.factories.PermissionRepository
import app.lifecycle.LifecycleObserverBase
import app.stats.AppLifecycleObserver
import app.stats.BillDetRec
import app.stats.VehiclePresenter
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

/**
 * AttachmentActions calls not overridden here are delegated to attachmentItemPresenter.
 */
class BillDetailPresenter @Inject constructor(currentVehicleHolder: VehiclePresenter, val billRep: BillRepository, val attachmentItemPresenter: AttachmentActions, val billDetHolder: AppLifecycleObserver, val permissionDao: PermissionRepository) : LifecycleObserverBase(), BillViewCallbacks, AttachmentActions by attachmentItemPresenter {
    val billSubject = BehaviorSubject.create<BillDetail>()
    val detailSubject = BehaviorSubject.create<BillDetail>()

    /**
     * The rows are rebuilt whenever the vehicle id stream or billSubject emits. BUFFER keeps
     * billSubject values rather than dropping them, and the last step turns each result into rows
     * through the kind 1 handler.
     */
    val billsFlow = Flowable.combineLatest(currentVehicleHolder.vehicleIdStream, billSubject.toFlowable(BackpressureStrategy.BUFFER),
            BiFunction<Any, BillDetail, Any> { _, detail -> BillTextMapper(this, 2).invoke(detail)!! })
        .flatMap(CallbackAdapter(ItemMapper(8), 4) as io.reactivex.functions.Function<Any, Flowable<Any>>)
        .map { BillActionHandler2(this, 1).invoke(it)!! }

    val statusFlow = detailSubject.map { ItemMapper(7).invoke(it)!! }

    val attachmentSubject = PublishSubject.create<BillDetail>()
    val fileSubject = PublishSubject.create<Any>()
    val photoSubject = PublishSubject.create<BillDetail>()
    val documentSubject = PublishSubject.create<BillDetail>()

    val recordSubject = PublishSubject.create<Any>()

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
