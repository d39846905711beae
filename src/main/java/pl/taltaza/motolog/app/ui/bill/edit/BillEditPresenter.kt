/*
 * Drives the bill edit screen. It keeps reactive state for vehicle, model, date, amount, currency,
 * files, attachment type and tags, and hands attachment and file work to attachmentItemPresenter.
 * onResume starts subscriptions bound to autoDisposeScope, and onPause emits pauseSignal to end
 * them. The bill is stored once through loadBill and must be set before onResume's bill lookup
 * runs.
 */
package pl.taltaza.motolog.app.ui.bill.edit

import analytics.Analytics
import analytics.ReviewTrap

import android.net.Uri

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import attachment.AttachmentItemPresenter

import bill.BillRepository

import db.x_2

import javax.inject.Inject

import modeledit.CurrencyPresenter
import modeledit.ModelEditDateItemPresenter
import modeledit.ModelEditPresenter

import oa.s_2

import pl.taltaza.motolog.app.ui.common.ActivityView
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.DecimalFormatProvider
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.bill.Bill

import userrole.UserRoleDao

import utils.UtilsProvider

/**
 * Most interface members below forward unchanged to attachmentItemPresenter; getTagSubject goes to
 * modelEditDateItemPresenter instead.
 */
class BillEditPresenter @Inject constructor(
    private val billRep: BillRepository,
    private val attachmentItemPresenter: AttachmentItemPresenter,
    private val modelEditDateItemPresenter: ModelEditDateItemPresenter,
    private val utils: UtilsProvider,
    private val currencyPresenter: CurrencyPresenter,
    reviewTrap: ReviewTrap,
    private val analytics: Analytics,
    private val decimalFormatProvider: DecimalFormatProvider,
    userRoleDao: UserRoleDao
    ) : BasePresenter(),
    LifecycleObserver,
    AttachmentItemPresenter,
    ModelEditPresenter<Bill> {

    /**
     * Only the first loadBill call assigns this, and reading it earlier throws. saveBill checks
     * isInitialized before using it.
     */
    lateinit var bill: Bill

    val vehicleSubject = qb.b_2.b0(emptyList<Any>())

    val modelSubject = qb.b_2.b0(emptyList<Any>())
    val dateSubject = qb.b_2.b0(emptyList<Any>())
    val amountSubject = qb.b_2.b0(emptyList<Any>())
    val currencySubject = qb.b_2.b0(emptyList<Any>())
    val lookupSubject = nb.b_2<Any>()
    val fileSubject = qb.b_2<Any>()
    val attachmentSubject = qb.b_2<Any>()
    val typeSubject = qb.b_2<Any>()
    val refreshRequests = qb.f_2<Any>()
    val selectRequests = qb.f_2<Any>()
    val deleteRequests = qb.f_2<Any>()

    val dirtySubject = qb.b_2<Any>()
    /**
     * hasRole is true whenever the observed user role is non-null. It is paired with the
     * attachment state, file name and type in one Pair(hasRole, Triple(...)).
     */
    val combinedState = s_2.h(
        userRoleDao.observeUserRole().F { it != null }.T(),
        attachmentSubject,
        fileSubject,
        typeSubject
    ) { hasRole: Boolean, attachmentItemState: Any, fileName: Any, type: Any ->
        Pair(hasRole, Triple(attachmentItemState, fileName, type))
    }
    /**
     * Keeps only the hasRole flag, which onResume feeds in as the valid input.
     */
    val validState = combinedState.H { it.first }
    val tagsSubject = qb.b_2<Any>()

    val pauseSignal = qb.f_2<Any>()

    /**
     * Each emission nests the combined state together with the file name and type again, as
     * Triple(state, fileName, type).
     */
    override fun observeState() =
        s_2.i(
            combinedState,
            fileSubject,
            typeSubject
        ) { state: Pair<Boolean, Triple<Any, Any, Any>>, fileName: Any, type: Any -> Triple(state, fileName, type) }

    // Subscriptions bound to this scope end on the next pause
    fun autoDisposeScope() = ha.c_2(x_2(pauseSignal))

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseSignal.a(Any())
    }

    /**
     * Each resume opens three new subscriptions bound to a fresh autoDisposeScope(). They last
     * until the next pause and are rebuilt on the following resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Packs vehicle, valid flag, model, date, attachment state and amount into one six-element
        // list, in that order, and sends it to currencySubject.
        s_2.g(
            vehicleSubject,
            validState,
            modelSubject,
            dateSubject,
            stateObservable,
            amountSubject
        ) { vehicle: List<Any>, valid: Boolean, model: List<Any>, date: List<Any>, attachmentItemState: Any, amount: List<Any> ->
            listOf(vehicle, valid, model, date, attachmentItemState, amount)
        }.d(autoDisposeScope()).b(currencySubject)
        val dirtyStates = android.support.v4.media.a_2.e(dirtySubject, dirtySubject)
        // The lambda reads bill, so loadBill must have set it before this runs; otherwise the
        // lateinit access throws.
        ha.s_2(2, dirtyStates) { billRep.observeBill(bill) }.F { it }.f(autoDisposeScope()).a(lookupSubject)
        s_2.k(getTagSubject(""), tagsSubject) { tag: Any, tags: Any ->
            Pair(tag, tags)
        }.d(autoDisposeScope()).a()
    }

    override val saveSignal
        get() = attachmentItemPresenter.saveSignal
    override val deleteSignal
        get() = attachmentItemPresenter.deleteSignal

    override fun bindVehicle(vehicleId: String, vrm: String?) {
        attachmentItemPresenter.bindVehicle(vehicleId, vrm)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Uri?): Boolean {
        return attachmentItemPresenter.handleActivityResult(requestCode, resultCode, data)
    }

    override val stateObservable
        get() = attachmentItemPresenter.stateObservable

    override val loadSignal
        get() = attachmentItemPresenter.loadSignal

    override val refreshSignal
        get() = attachmentItemPresenter.refreshSignal

    override val selectSignal
        get() = attachmentItemPresenter.selectSignal

    override fun getTagSubject(tag: String) =
        modelEditDateItemPresenter.getTagSubject(tag)

    /**
     * Does nothing until bill is set. After that, billRep.save(bill) runs from the ready-state
     * chain.
     */
    override fun saveBill() {
        if (this::bill.isInitialized) {
            val ready = presenterState().ready
            com.fasterxml.jackson.databind.jsontype.impl.a_2.d(ready, ready).t { billRep.save(bill) }
        }
    }

    override fun removeFile(fileId: String) {
        attachmentItemPresenter.removeFile(fileId)
    }

    /**
     * Only the first call stores a bill, and later calls are ignored. The assignment is made in a
     * handler bound to autoDisposeScope.
     */
    override fun loadBill(bill: Bill) {
        if (!this::bill.isInitialized) {
            val ready = presenterState().ready
            com.fasterxml.jackson.databind.jsontype.impl.a_2.d(ready, ready)
                .c(autoDisposeScope())
                .a { this.bill = bill }
        }
    }

    override fun observeModels(vehicleId: String, modelId: String) =
        attachmentItemPresenter.observeModels(vehicleId, modelId)

    override fun bindModel(modelWithId: ModelWithId) {
        attachmentItemPresenter.bindModel(modelWithId)
    }

    override fun uploadFiles(fileIds: Set<String>) {
        attachmentItemPresenter.uploadFiles(fileIds)
    }

    override fun removeFiles(fileIds: Set<String>) {
        attachmentItemPresenter.removeFiles(fileIds)
    }

    override fun attachView(activity: ActivityView) {
        attachmentItemPresenter.attachView(activity)
    }
}
