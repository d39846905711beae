package app.ui.actions

import app.analytics2.PhotoStore
import app.analytics2.PromoCodeTrap
import app.analytics2.TranslationTrap
import app.analytics2.TranslationTrapHandler
import app.analytics2.TranslationTrapPresenter
import app.bill3.BillDetail
import app.changelog.DialogHandler
import vehicle.VehicleRepository
import app.detail.BillListItem
import app.stats.BillDetRec
import app.stats.BillGroupCombiner
import app.ui.settings.DisplaySettingsType
import app.detail.ChangeLogItem
import app.detail.FeatureCardItem
import app.detail.FillTimelineItem
import app.detail.NoteListItem
import app.detail.PromoCodeItem
import app.detail.DetailRecordItem
import app.records.DetailRecord
import app.records.reminderRecords
import app.detail.ReviewItem
import app.detail.ReviewTrapItem
import app.detail.SubscriptionItem
import app.detail.TranslationPrompt
import app.detail.TripListItem
import app.stats.TripDetailRecord
import app.stats.tripRecords
import app.trip2.TripDet
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import app.detail.VehicleHeaderItem
import app.detail.VehicleTimelineItem
import app.fuel.PreferenceStore
import app.messagecard.MessageCardManager
import app.navigation.TripTagsSelectWrapper
import purchase.PurchaseWorkScheduler
import app.reminders.ReminderDetail
import app.stats.AppLifecycleObserver
import app.stats.LifecycleCallbacks
import app.stats.ModelMarker
import app.stats.ProviderMarker
import app.stats.ScreenLifecycleObserver
import app.stats.ServiceMarker
import app.stats.VehiclePresenter
import app.reminders.ReminderDetailsHolder
import app.trip2.TripDetailsHolder
import app.bill3.BillDetailsHolder
import app.ralveria.FillDetailsHolder
import timelinefill.TimelineFillItemPresenter
import vehiclelist.TimelineVehicleItemPresenter
import vehiclelist.VehicleDetailsHolder
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function5
import io.reactivex.functions.Function7
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import javax.inject.Inject

/**
 * Builds the merged timeline for the current vehicle and forwards every item click and event
 * stream to the presenter for that item kind.
 */
class TimelinePresenter @Inject constructor(
    private val currentVehicleHolder: VehiclePresenter,
    dataHolder: ModelMarker,
    vehicleDetHolder: ServiceMarker,
    fillDetHolder: LifecycleCallbacks,
    tripDetHolder: ProviderMarker,
    billDetHolder: AppLifecycleObserver,
    reminderDetHolder: ScreenLifecycleObserver,
    reviewTrap: PhotoStore,
    translationTrap: TranslationTrap,
    promoCodeTrap: PromoCodeTrap,
    private val vehicleDao: VehicleRepository,
    private val changeLogPresenter: DialogHandler,
    rxPref: PreferenceStore,
    messageCardManager: MessageCardManager,
    private val timelineTripItemPresenter: TimelineViewModel,
    private val timelineFillItemPresenter: TimelineFillItemPresenter,
    private val timelineBillItemPresenter: Base,
    private val timelineReminderItemPresenter: ReminderItemPresenter,
    private val timelineVehicleItemPresenter: TimelineVehicleItemPresenter,
    subscriptionChecker: PurchaseWorkScheduler
) : DoubleMapper, TimelineViewModel by timelineTripItemPresenter, TimelineFillItemPresenter by timelineFillItemPresenter,
    Base by timelineBillItemPresenter, ReminderItemPresenter by timelineReminderItemPresenter,
    TimelineVehicleItemPresenter by timelineVehicleItemPresenter, DialogHandler by changeLogPresenter {

    private val fillSubject = PublishSubject.create<Any>()

    private val billSubject = PublishSubject.create<Any>()

    // The search query of the timeline screen (the fragment feeds it from its search view).
    val filterQuery = BehaviorProcessor.createDefault("")

    private val refreshSubject = PublishSubject.create<Any>()

    // The review card's two steps: preparing the in-app review flow, then launching it (the
    // subjects the review trap card is built with).
    val prepareReviewFlowSubject = PublishSubject.create<Any>()

    val launchReviewFlowSubject = PublishSubject.create<Any>()

    // Events whose sources were lost in decompilation; nobody feeds these yet. The fill rows'
    // display settings click, the bill rows' premium prompt (true: revenues, false: expenses),
    // the reminders' premium prompt (showPremiumFeatureSnackbar) and the trip tags picker request
    // (MainPresenter's SELECT swipe mode once the tags are loaded).
    val fillDisplaySettingsClicks = PublishSubject.create<Any>()

    val billPremiumRequests = PublishSubject.create<Boolean>()

    val featurePremiumRequests = PublishSubject.create<Any>()

    val tripTagsSelectRequests = PublishSubject.create<TripTagsSelectWrapper>()

    /**
     * Refresh signals of the timeline. The row presenters' own events are reached through the
     * members this presenter hands on to them.
     */
    val timelineItems: Observable<Any> = refreshSubject

    /**
     * Emits only once all five kind lists have emitted once. A kind switched off still needs its
     * source to emit before the first list appears.
     */
    val timelineState: Flowable<List<TimelineItem>> = Flowable.combineLatest(
        bindPrefToFlowable(rxPref.vehiclesInTimeline(), (vehicleDetHolder as VehicleDetailsHolder).vehicleDetailsStream) { VehicleTimelineItem(it) },
        // each reminder's card with its rows as the reminder display settings choose them
        bindPrefToFlowable(rxPref.remindersInTimeline(), Flowable.combineLatest(rxPref.getDisplaySettingsPref(DisplaySettingsType.REMINDER).asObservable().toFlowable(BackpressureStrategy.BUFFER),
            (reminderDetHolder as ReminderDetailsHolder).reminderDetailsStream.map { bindFilter(it) }, BiFunction<DisplaySettings, List<ReminderDetail>, List<DetailRecord>> { settings, reminders -> reminderRecords(settings, reminders) })) { DetailRecordItem(it) },
        // each trip's rows as the trip display settings choose them (as the trip stats build them)
        bindPrefToFlowable(rxPref.tripsInTimeline(), Flowable.combineLatest(rxPref.getDisplaySettingsPref(DisplaySettingsType.TRIP).asObservable().toFlowable(BackpressureStrategy.BUFFER),
            (tripDetHolder as TripDetailsHolder).tripDetailsStream, BiFunction<DisplaySettings, List<TripDet>, List<TripDetailRecord>> { settings, trips -> tripRecords(settings, trips) })) { TripListItem(it) },
        Flowable.combineLatest(
            rxPref.billsInTimeline().asObservable().toFlowable(BackpressureStrategy.BUFFER),
            rxPref.billDetailsInTimeline().asObservable().toFlowable(BackpressureStrategy.BUFFER),
            // each bill's rows as the bill display settings choose them (as the bill list and the stats screen build them)
            Flowable.combineLatest(rxPref.getDisplaySettingsPref(DisplaySettingsType.BILL).asObservable().toFlowable(BackpressureStrategy.BUFFER),
                (billDetHolder as BillDetailsHolder).billDetailsStream,
                rxPref.virtualBillDisplayPeriodLimitPref.asObservable().toFlowable(BackpressureStrategy.BUFFER),
                rxPref.virtualBillDisplayCountLimitPref.asObservable().toFlowable(BackpressureStrategy.BUFFER), BillGroupCombiner()),
            Function3<Boolean, Boolean, List<BillDetRec>, List<TimelineItem>> { showBills, showDetails, bills -> billItems(showBills, showDetails, bills) }
        ),
        // each fill's record (its figures and the rows the fill display settings choose) as the note row
        bindPrefToFlowable(rxPref.fillsInTimeline(), (fillDetHolder as FillDetailsHolder).fillDetRecordsStream) { NoteListItem(it) },
        TimelineCombiner5()
    )

    // The data holder flag is merged behind an initial false so the combination emits right away.
    val uiState: Flowable<List<TimelineItem>> = Flowable.combineLatest(
        Flowable.merge(Flowable.just(false), (dataHolder as ReviewItemHolder).reviewItemVisible.toFlowable(BackpressureStrategy.BUFFER)),
        currentVehicleHolder.vehicleIdStream,
        VehicleReviewMapper()
    )

    /**
     * Assigned in init, which must stay below timelineState and uiState. Initializers run in
     * declaration order, so moving init above them would read unset fields.
     */
    val timelineFinal: Flowable<List<TimelineItem>>

    init {
        // Waits for all seven card sources before its first list. The merge below covers the wait.
        // A trap's card shows while one of its stored triggers is triggered (the rule the trap
        // controllers apply to the same preferences); the translation card also needs its remote flag.
        val reviewPrompt = Flowable.combineLatest(
            rxPref.reviewTrapTriggers.value.asObservable().toFlowable(BackpressureStrategy.BUFFER).map { reviewRun(it.getTriggers().any { t -> t.triggered() }, prepareReviewFlowSubject, launchReviewFlowSubject) },
            rxPref.prefSlotUpperF.asObservable().toFlowable(BackpressureStrategy.BUFFER).map { translationRun(TranslationTrapHandler(translationTrap as TranslationTrapPresenter, 2).invoke(it) as Boolean) },
            currentVehicleHolder.vehicleIdStream.map { vehicleRun(it) },
            messageCardManager.messageCards().toFlowable(BackpressureStrategy.BUFFER),
            (changeLogPresenter.newChangeLogs() as Observable<Boolean>).toFlowable(BackpressureStrategy.BUFFER).map { changeLogRun(it) },
            Flowable.combineLatest(
                // As CallbackDispatcher's promo branch: only while the remote promo flag is on.
                rxPref.promoCodeTrapTriggers().asObservable().toFlowable(BackpressureStrategy.BUFFER).map { com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("promo_code_for_search_phrases_enabled") && it.getTriggers().any { t -> t.triggered() } },
                subscriptionChecker.purchased,
                subscriptionChecker.isFree,
                SubscriptionStateMapper()
            ),
            rxPref.featureCardPref.asObservable().toFlowable(BackpressureStrategy.BUFFER).map { featureRun(it) },
            TimelineCombiner7()
        )
        // Starts with no cards so the timeline is shown before every card source has emitted.
        val cards = Flowable.merge(Flowable.just(emptyList<TimelineItem>()), reviewPrompt)
        // Cards come first, then the kind items, then the review item. uiState drops consecutive
        // equal lists, so repeats do not rebuild the timeline.
        timelineFinal = Flowable.combineLatest(timelineState, uiState.distinctUntilChanged(), cards, TimelineCombiner3()).map { finalRun(it) }
    }

    /**
     * Returns the merged stream built here rather than one child's stream.
     */
    override fun timelineEvents(): Observable<Any> { return timelineItems }

    private companion object {

        private fun bindFilter(reminders: List<ReminderDetail>): List<ReminderDetail> {
            // Archived reminders never reach the timeline, even while reminders are switched on.
            return reminders.filter { !it.reminder.isDone }
        }

        // Items of one kind are shown only while their timeline preference is on.
        @JvmStatic
        private fun <T> bindPrefToFlowable(pref: Preference<Boolean>, source: Flowable<List<T>>, mapper: (T) -> TimelineItem): Flowable<List<TimelineItem>> {
            // rx-preferences emits the stored value on subscribe, so the source alone decides when
            // the first list appears. Toggling the preference re-emits the last source list or an
            // empty one.
            return Flowable.combineLatest(
                pref.asObservable().toFlowable(BackpressureStrategy.BUFFER),
                source.map { items -> items.map(mapper) },
                BiFunction<Boolean, List<TimelineItem>, List<TimelineItem>> { enabled, items -> if (enabled) items else emptyList() }
            )
        }

        private fun billItems(showBills: Boolean, showDetails: Boolean, bills: List<BillDetRec>): List<TimelineItem> {
            // showBills gates the whole list. showDetails only changes how each bill item is built
            // and has no effect while bills are off.
            // Without details a bill shows its first row only (its date and amount).
            return if (showBills) bills.map { BillListItem(if (showDetails) it else BillDetRec(it.det, ArrayList(it.statList.take(1)), it.showLabels)) } else emptyList()
        }

        // The change log card shows while the change log holds changes the user has not seen.
        private fun changeLogRun(show: Boolean): List<TimelineItem> {
            return if (show) listOf(ChangeLogItem()) else emptyList()
        }

        private fun vehicleRun(vehicle: Vehicle): List<TimelineItem> {
            // One header per emitted vehicle, so the header list is never empty.
            return listOf(VehicleHeaderItem(vehicle))
        }

        private fun featureRun(show: Boolean): List<TimelineItem> {
            return if (show) listOf(FeatureCardItem()) else emptyList()
        }

        private fun finalRun(items: List<TimelineItem>): List<TimelineItem> {
            // sortedWith is stable, so items with equal timestamps keep the order the combiners
            // built.
            return items.sortedWith(TimelineItemComparator())
        }

        // The review card steps the presenter's review flow (prepare, launch) on its rating answers.
        private fun reviewRun(show: Boolean, prepareReviewFlowSubject: PublishSubject<Any>, launchReviewFlowSubject: PublishSubject<Any>): List<TimelineItem> {
            return if (show) listOf(ReviewTrapItem(prepareReviewFlowSubject, launchReviewFlowSubject)) else emptyList()
        }

        private fun translationRun(show: Boolean): List<TimelineItem> {
            return if (show) listOf(TranslationPrompt()) else emptyList()
        }
    }

    // Newest items first.
    internal class TimelineItemComparator : Comparator<TimelineItem> {
        override fun compare(o: TimelineItem, o1: TimelineItem): Int {
            // Arguments are swapped to sort newest first. For example, timestamps 5, 9, 7 come out
            // as 9, 7, 5.
            return compareValues(o1.timestamp(), o.timestamp())
        }
    }

    internal class TimelineCombiner5 : Function5<List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>> {
        override fun apply(t1: List<TimelineItem>, t2: List<TimelineItem>, t3: List<TimelineItem>, t4: List<TimelineItem>, t5: List<TimelineItem>): List<TimelineItem> {
            // Sources arrive as vehicles, reminders, trips, bills, fills. They are joined as
            // vehicles, fills, bills, reminders, trips, and this order decides ties after the
            // stable sort.
            return t1 + t5 + t4 + t2 + t3
        }
    }

    internal class VehicleReviewMapper : BiFunction<Boolean, Vehicle, List<TimelineItem>> {
        override fun apply(showReview: Boolean, vehicle: Vehicle): List<TimelineItem> {
            // The vehicle value is ignored. A vehicle emission only makes the last review flag be
            // applied again.
            return if (showReview) listOf(ReviewItem()) else emptyList()
        }
    }

    internal class SubscriptionStateMapper : Function3<Boolean, Boolean, Boolean, List<TimelineItem>> {
        override fun apply(isPromo: Boolean, purchased: Boolean, isFree: Boolean): List<TimelineItem> {
            // A paid, non-free purchase shows the subscription item. Without a purchase, an
            // available promo code shows the promo code item. purchased=true with isFree=true
            // shows neither.
            return if (purchased && !isFree) listOf(SubscriptionItem()) else if (!purchased && isPromo) listOf(PromoCodeItem()) else emptyList()
        }
    }

    internal class TimelineCombiner7 : Function7<List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>> {
        override fun apply(t1: List<TimelineItem>, t2: List<TimelineItem>, t3: List<TimelineItem>, t4: List<TimelineItem>, t5: List<TimelineItem>, t6: List<TimelineItem>, t7: List<TimelineItem>): List<TimelineItem> {
            // Joined as header, feature card, review prompt, translation prompt, message cards,
            // change log, subscription state. This order survives for cards with equal timestamps.
            return t3 + t7 + t1 + t2 + t4 + t5 + t6
        }
    }

    internal class TimelineCombiner3 : Function3<List<TimelineItem>, List<TimelineItem>, List<TimelineItem>, List<TimelineItem>> {
        override fun apply(t1: List<TimelineItem>, t2: List<TimelineItem>, t3: List<TimelineItem>): List<TimelineItem> {
            // t3 is the card list, t1 the kind items, t2 the review item.
            return t3 + t1 + t2
        }
    }
}
