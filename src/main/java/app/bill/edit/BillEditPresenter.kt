package app.bill.edit

import com.jakewharton.rxrelay2.PublishRelay
import pl.taltaza.motolog.app.ui.common.ExitAwarePresenter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.analytics2.FirebaseAnalyticsTracker
import app.analytics2.PhotoStore as ReviewTrapWrapper
import app.bill.BillRepository
import app.callbacks2.AttachmentActions
import app.ui.ItemEditViewModel as CurrencyPresenter
import app.ui.TagSubjectStore as ModelEditDateItemPresenter
import app.fuel.UnitFormatter
import app.recycler.ListItem
import app.userroles.VehicleRolesViewModel as UserRoleDao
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
    val attachmentPresenter: AttachmentActions,
    private val modelEditDateItemPresenter: ModelEditDateItemPresenter,
    private val utils: UnitFormatter,
    val currencyPresenter: CurrencyPresenter,
    reviewTrap: ReviewTrapWrapper,
    private val analytics: FirebaseAnalyticsTracker,
    val decimalFormatProvider: DecimalFormatProvider,
    userRoleDao: UserRoleDao
) : BasePresenter(), LifecycleObserver, ExitAwarePresenter, AttachmentActions by attachmentPresenter {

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
            userRoleDao.observeAlleLio().map { alleLio -> alleLio.maxByOrNull { it.recurringExpenseLimit }?.recurringExpenseLimit ?: 3L }.toObservable(),
            dateSubject,
            amountSubject,
            rateSubject,
            BillStateCombiner()
        )

    val billItemsObservable = combinedState.map(
        { state: Any ->
            val (enableDate, enableReview) = state as Pair<*, *>
            // The toggle row reads the two flags in pair order: date first, then review.
            listOf(ToggleRowItem(enableDate as Boolean, enableReview as Boolean))
        }
    )

    val tagsSubject = BehaviorSubject.create<Boolean>()

    // The repeat row's names (BillEditViewHolder): the bill's repeat rule (a Recurrence and its rule), whether a
    // repeated bill is planned, and the planned choice's errors, which shake its spinner.
    val recurrence: BehaviorSubject<Pair<Any, Any?>> get() = dateSubject
    val planned: BehaviorSubject<Boolean> get() = amountSubject
    val plannedError: PublishSubject<Any> = PublishSubject.create()

    val resumeSignal = PublishSubject.create<Any>()

    // Scope that ends once the view is paused.
    fun resumeEvents(): Observable<Any> = resumeSignal.hide()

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
            attachmentPresenter.loadAttachments(),
            tagSubject,
            BillItemsCombiner()
        )
            .takeUntil(resumeEvents()).subscribe { loadingSubject.onNext(it as List<Any>) }

        reviewSubject.hide().map({ (review, canReview): Pair<Boolean, Boolean> ->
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
            .map { list ->
                // asFeatureItem exists nowhere; read as the immutable copy of the section rows.
                list.toList()
            }.takeUntil(resumeEvents()).subscribe { disposables.onNext(it) }

        // The two-argument BillSaveCombiner call feeds amountSubject from the date value while the
        // tag flag is false.
        Observable.combineLatest(
            subjectForTag(""),
            tagsSubject,
            BillSaveCombiner(this, 1)
        ).takeUntil(resumeEvents()).subscribe()
    }

    override fun setModel(model: ModelWithId?) {
        // The shortcut opens the form without a model: a bill is made for the current vehicle, as openBillEdit makes one.
        if (model == null) {
            currentVehicleHolder.vehicleIdStream.firstElement().subscribe { vehicle -> setModel(Bill.createForVehicle(vehicle, false)) }
            return
        }
        // Throws ClassCastException for any model that is not a Bill.
        model as Bill
        // Only the first model is kept. Later calls are ignored once bill is set.
        if (!::bill.isInitialized) {
            currentVehicleHolder.run {
                vehicleIdStream.firstElement().toObservable().takeUntil(resumeEvents()).subscribe { vehicle ->
                    bill = model
                    // the state rows start from the bill (their lost binder fed them), so the form's list shows.
                    amountSubject.onNext(model.planned); dateSubject.onNext(model.recurrence to model.recRule); rateSubject.onNext(model.recPlanned)
                    subjectForTag("").onNext(model.date); refresh() // the form's row shows the bill
                    // the currency row starts from the bill's first item (a new bill's is made in the vehicle's currency)
                    model.billItems.firstOrNull().let { currencyPresenter.dateSubject.onNext(it?.currencyIsoSymbol ?: vehicle.currencyIsoSymbol); currencyPresenter.timeSubject.onNext(it?.currencyRate ?: 1.0) }

                    // Loads the bill's attachments, as the vehicle and fill forms do for theirs.
                    attachmentPresenter.updateNote(vehicle.id, model.id)
                }
            }
        }
    }

    override fun refresh() {
        // Does nothing until setModel has assigned bill. The decompiled body zipped two list sources
        // into vehicleSubject and modelSubject (B6.d.d(completable, completable)); those sources are
        // lost: the bill's fields come as one form row (modelSubject keeps its empty list).
        if (::bill.isInitialized) vehicleSubject.onNext(listOf(BillFormItem(), CurrencyRowItem(), RecurrenceRowItem()))
    }

    /**
     * Saves the bill as the form left it; saveSubject then closes the screen (PresenterActivity).
     * Does nothing before setModel has assigned bill.
     */
    fun save() {
        if (::bill.isInitialized) {
            // the date and repeat rule the form's rows set
            (subjectForTag("").value as Long?)?.let { bill.date = it }
            dateSubject.value?.let { (rule, text) -> bill.recurrence = rule as app.recurrence.Recurrence; bill.recRule = text as String? ?: "" }
            amountSubject.value?.let { bill.planned = it }
            // the currency and rate the currency row set, for each of the bill's items
            (currencyPresenter.dateSubject.value as String?)?.let { code -> bill.billItems.forEach { it.currencyIsoSymbol = code; it.currencyRate = currencyPresenter.timeSubject.value as Double? ?: 1.0 } }
            // the files picked before the save are stored for the bill and uploaded (as the vehicle form does)
            billRep.save(bill).subscribe({ addItem(bill); saveSubject.onNext(Any()) }, { it.printStackTrace() })
        }
    }

    /**
     * Any mode other than 0 takes BillSaveCombiner's flag branch. It emits true while saving is
     * disabled.
     */
    override val enabledSource: Observable<Boolean>
        get() = Observable.combineLatest(
            combinedState,
            amountSubject,
            rateSubject,
            BillSaveCombiner(this, 2)
        ).map { it as Boolean }

    // the exit dialog's answers (ExitDialogResultHandler): Yes leaves without saving, No saves
    override val exitBackRelay: PublishRelay<Any> = PublishRelay.create()
    override val exitUpRelay: PublishRelay<Any> = PublishRelay.create()
    override fun onExitDialogAlternative() = save()
}
