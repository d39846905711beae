package app.bill.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.analytics2.FirebaseAnalyticsTracker
import app.analytics2.ReviewTrapWrapper
import app.bill.BillRepository
import app.callbacks2.AttachmentActions
import app.edit.CurrencyPresenter
import app.ui.TagSubjectStore as ModelEditDateItemPresenter
import app.fuel.UnitFormatter
import app.recycler.ListItem
import app.userroles.UserRoleDao
import io.reactivex.Observable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.NumberFormatCache as DecimalFormatProvider
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.bill.Bill

/**
 * Edit presenter for a Bill. Attachment actions are delegated to attachmentItemPresenter. Each
 * ON_RESUME builds new subscriptions, and ON_PAUSE ends them through resumeSignal.
 */
class BillEditPresenter @Inject constructor(
    private val billRep: BillRepository,
    private val attachmentItemPresenter: AttachmentActions,
    private val modelEditDateItemPresenter: ModelEditDateItemPresenter,
    private val utils: UnitFormatter,
    private val currencyPresenter: CurrencyPresenter,
    reviewTrap: ReviewTrapWrapper,
    private val analytics: FirebaseAnalyticsTracker,
    private val decimalFormatProvider: DecimalFormatProvider,
    userRoleDao: UserRoleDao
) : BasePresenter(), LifecycleObserver, AttachmentActions by attachmentItemPresenter {

    lateinit var bill: Bill

    /**
     * These list subjects start empty so the combineLatest in onResume can emit before vehicle,
     * model, file or tag data arrives.
     */
    val vehicleSubject = BehaviorSubject.createDefault(emptyList<Any>())
    val modelSubject = BehaviorSubject.createDefault(emptyList<Any>())
    val fileIdsSubject = BehaviorSubject.createDefault(emptyList<Any>())
    val tagSubject = BehaviorSubject.createDefault(emptyList<Any>())

    val loadingSubject = BehaviorSubject.createDefault(emptyList<Any>())
    val disposables = BehaviorProcessor.create<Any>()

    /**
     * amountSubject, dateSubject and rateSubject have no initial value. combinedState emits
     * nothing until each of them has emitted once.
     */
    val amountSubject = BehaviorSubject.create<Boolean>()
    val dateSubject = BehaviorSubject.create<Pair<Any, Any?>>()
    val rateSubject = BehaviorSubject.create<Boolean>()
    val pauseFlag = PublishSubject.create<Any>()
    val reviewFlag = PublishSubject.create<Any>()
    val saveFlag = PublishSubject.create<Any>()
    val reviewSubject = BehaviorSubject.create<Pair<Boolean, Boolean>>()

    /**
     * Emits Pair(enableDate, enableReview) from BillStateCombiner.
     */
    val combinedState: Observable<Any> =
        Observable.combineLatest(
            d5.D_2(userRoleDao.observeAlleLio().A { (key, value) -> value - key }, 6),
            dateSubject,
            amountSubject,
            rateSubject,
            BillStateCombiner()
        )

    val billItemsObservable = f5.G_2(
        combinedState,
        { state: Any ->
            val (enableDate, enableReview) = state as Pair<*, *>
            // The toggle row reads the two flags in pair order: date first, then review.
            listOf(ToggleRowItem(enableDate as Boolean, enableReview as Boolean))
        },
        2
    )

    val tagsSubject = BehaviorSubject.create<Boolean>()

    val resumeSignal = PublishSubject.create<Any>()

    // Scope that ends once the view is paused.
    fun resumeEvents() = v1.l_2(d5.o_2(resumeSignal.hide()), 9)

    fun subjectForTag(tag: String) = modelEditDateItemPresenter.subjectFor(tag)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Without this signal, every resume would stack a second set of subscriptions on top of
        // the earlier ones.
        resumeSignal.onNext(Any())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Row order comes from BillItemsCombiner: vehicle, bill items, model, the plan sections in
        // fileIdsSubject, attachments, then tags.
        Observable.combineLatest(
            vehicleSubject,
            billItemsObservable,
            modelSubject,
            fileIdsSubject,
            attachmentItemPresenter.loadAttachments(),
            tagSubject,
            BillItemsCombiner()
        )
            .e(resumeEvents()).f(loadingSubject)

        H4.f(2, reviewSubject.hide(), { (review, canReview): Pair<Boolean, Boolean> ->
            mutableListOf<ListItem>(
                TitleItem(
                    title = R.string.bill_payment,
                    divider = true
                )
            ).apply {
                // The amount and repeat rows appear only when review is true. The rate row depends
                // only on canReview, so it can appear alone.
                if (review) {
                    addAll(
                        listOf(
                            PriceArgs(
                                title = R.string.payment_amount,
                                subject = amountSubject,
                                allowReset = true
                            ),
                            DateArgs(
                                label = R.string.repeat,
                                subject = dateSubject
                            )
                        )
                    )
                }
                if (canReview) {
                    add(
                        CurrencyCalc.CurrentRateArgs(
                            labelId = R.string.currency_rate,
                            subject = rateSubject
                        )
                    )
                }
            }
        })
            .A { list ->
                list.asFeatureItem()
            }.i(resumeEvents()).e(disposables)

        // The two-argument BillSaveCombiner call feeds amountSubject from the date value while the
        // tag flag is false.
        Observable.combineLatest(
            subjectForTag(""),
            tagsSubject,
            BillSaveCombiner(this, 1)
        ).e(resumeEvents()).b()
    }

    override fun setModel(model: ModelWithId) {
        // Throws ClassCastException for any model that is not a Bill.
        model as Bill
        // Only the first model is kept. Later calls are ignored once bill is set.
        if (!::bill.isInitialized) {
            getVehicleHolder().run {
                B6.d.d(completable, completable).f(resumeEvents()).a {
                    bill = model

                    if (model.files.isNotEmpty()) {
                        analytics.trackBillAttachments()
                    }
                }
            }
        }
    }

    override fun refresh() {
        // Does nothing until setModel has assigned bill.
        if (::bill.isInitialized) {
            getVehicleHolder().run {
                B6.d.d(completable, completable)
                    .a { (vehicle, model): Pair<List<Any>, List<Any>> ->
                        vehicleSubject.onNext(vehicle)
                        modelSubject.onNext(model)

                        // This runs on every refresh. setModel tracks only when the bill has
                        // files.
                        analytics.trackBillAttachments()
                    }
            }
        }
    }

    /**
     * Any mode other than 0 takes BillSaveCombiner's flag branch. It emits true while saving is
     * disabled.
     */
    override fun getEnabledSource(): Observable<Any> {
        return Observable.combineLatest(
            combinedState,
            amountSubject,
            rateSubject,
            BillSaveCombiner(this, 2)
        )
    }
}
