/*
 * Binds one trip-filter form row to the mutable TripFilter inside a TripFilterItem. attachActivity
 * must inject the fields before onViewHolderCreated runs, and onViewHolderCreated must build the
 * day-button list and period adapter before setItem uses them. setItem first fills every control
 * from the filter and then subscribes to each control so that edits are written straight back into
 * that same filter object. The filter is saved only when the date picker is dismissed or Apply is
 * pressed; Apply also pushes the item to the presenter's filter stream.
 */
package app.report.trip

import app.di2.UiComponent
import app.di2.ComponentHolder
import android.content.Context
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.fragment.app.FragmentActivity
import app.binding.FormBinding
import app.collaborators.PickerAdapter
import pl.taltaza.motolog.app.ui.common.ActivityDependencies
import app.extensions.clear
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.report.DateRange as ReportPeriodType
import app.stats2.StatsStore
import app.repo.TripRepository
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.Observable
import java.text.DecimalFormat
import java.text.ParsePosition
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.DialogHelper
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter

class TripFilterViewHolder(val binding: FormBinding) : BaseViewHolder(binding.root) {

    /**
     * Pattern with at most two fraction digits and no grouping, using the default locale's
     * separator, so 12.3 shows as "12.3" and 5.0 as "5"; the distance and speed listeners parse
     * with the same format.
     */
    val decimalFormat = DecimalFormat("#.##")

    @Inject
    lateinit var presenter: StatsStore

    @Inject
    lateinit var dataFormatter: ActivityNavigator

    @Inject
    lateinit var tripRepository: TripRepository

    @Inject
    lateinit var utils: UnitFormatter

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var activity: FragmentActivity

    @Inject
    lateinit var dateTimePickerDialogPresenter: DatePickerRelays

    @Inject
    lateinit var dialogHelper: DialogHelper

    @Inject
    lateinit var unitConverter: PreferenceStore

    /**
     * Created and attached to the spinner in onViewHolderCreated; setItem and the period stream
     * both refill it.
     */
    lateinit var periodAdapter: PickerAdapter

    /**
     * Filled with seven buttons in Monday-to-Sunday binding order, but setItem labels and wires
     * them from the locale's first day, so the first button may stand for Sunday.
     */
    lateinit var vDaysOfWeek: List<ToggleButton>

    /**
     * Only a TripFilterItem is bound; any other item is stored but leaves the controls unchanged.
     */
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is TripFilterItem) {
            val statPeriod = item.tripFilter.statPeriod


            // The list holds one entry per period type, in declaration order. The item's own type
            // keeps its StatPeriod so that any custom range stays, and the others get a fresh
            // default.
            periodAdapter.clear()
            ReportPeriodType.values().forEach {
                if (it == statPeriod.periodType) {
                    periodAdapter.add(statPeriod)
                } else {
                    periodAdapter.add(StatPeriod(it))
                }
            }
            // The index in values() equals the adapter position, because both follow the same
            // order.
            binding.statPeriodSpinner.setSelection(
                    ReportPeriodType.values().toMutableList().indexOf(statPeriod.periodType))

            // period type selector
            RxAdapterView.itemSelections(binding.statPeriodSpinner)
                    .`as`(autoDisposeScope())
                    .subscribe { ReportPeriodAction(this, item.name, 0).invoke(it) }

            // end period selector
            dateTimePickerDialogPresenter.dateEventsFor(TAG_REPORT_PERIOD_END)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(autoDisposeScope())
                    .subscribe { ReportPeriodAction(this, item.name, 1).invoke(it) }

            // Dismissing the picker saves the filter under the item's name even though Apply was
            // not pressed.
            dateTimePickerDialogPresenter.dismissEvents
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(autoDisposeScope())
                    .subscribe { unitConverter.saveTripFilter(item.name, item.tripFilter) }

            // day of week
            var dayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
            // The day starts at the locale's first day and plus(1) wraps from Sunday to Monday, so
            // with a Sunday start the buttons run Sunday to Saturday; a day missing from the map
            // shows unchecked.
            vDaysOfWeek.forEach {
                val dayName = dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault())
                it.text = dayName
                it.textOn = dayName
                it.textOff = dayName
                it.isChecked = item.tripFilter.daysOfWeek[dayOfWeek] ?: false
                // the listener keeps the day this button stands for
                val day = dayOfWeek
                // checkedChanges emits the current state on subscription, which writes the seeded
                // value back unchanged.
                RxCompoundButton.checkedChanges(it).`as`(autoDisposeScope()).subscribe { checked ->
                    item.tripFilter.daysOfWeek[day] = checked
                }
                dayOfWeek = dayOfWeek.plus(1)
            }
            // day of week end

            // trip time start
            binding.durationFromHours.clear()
            binding.durationFromMinutes.clear()
            binding.durationToHours.clear()
            binding.durationToMinutes.clear()

            binding.durationSwitch.isChecked = item.tripFilter.isDurationEnabled
            binding.durationGroup.setChildrenEnabled(item.tripFilter.isDurationEnabled)
            // A stored 0L stands for no bound and shows as empty fields; any other value is split
            // into hours and the remaining minutes.
            if (item.tripFilter.durationFrom == 0L) {
                binding.durationFromHours.setText("")
                binding.durationFromMinutes.setText("")
            } else {
                binding.durationFromHours.setText(utils.formatHours(item.tripFilter.durationFrom))
                binding.durationFromMinutes.setText(utils.formatMinutesOfHour(item.tripFilter.durationFrom))
            }
            if (item.tripFilter.durationTo == 0L) {
                binding.durationToHours.setText("")
                binding.durationToMinutes.setText("")
            } else {
                binding.durationToHours.setText(utils.formatHours(item.tripFilter.durationTo))
                binding.durationToMinutes.setText(utils.formatMinutesOfHour(item.tripFilter.durationTo))
            }
            // skipInitialValue keeps the subscription from replaying the state that was just
            // seeded.
            RxCompoundButton.checkedChanges(binding.durationSwitch)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.isDurationEnabled = it
                        binding.durationGroup.setChildrenEnabled(it)
                    }
            val durationCombiner = { hours: CharSequence, minutes: CharSequence ->
                utils.parseDuration(hours, minutes)
            }
            // textChanges emits the current text right away, so combineLatest stores what
            // parseDuration returns for the seeded hour and minute text as soon as it subscribes,
            // and it does so again on each later edit of either field.
            Observables.combineLatest(RxTextView.textChanges(binding.durationFromHours),
                    RxTextView.textChanges(binding.durationFromMinutes), durationCombiner)
                    .`as`(autoDisposeScope())
                    .subscribe { item.tripFilter.durationFrom = it }
            Observables.combineLatest(RxTextView.textChanges(binding.durationToHours),
                    RxTextView.textChanges(binding.durationToMinutes), durationCombiner)
                    .`as`(autoDisposeScope())
                    .subscribe { item.tripFilter.durationTo = it }
            // trip time end

            // distance
            binding.distanceFromEdit.clear()
            binding.distanceToEdit.clear()

            binding.distanceSwitch.isChecked = item.tripFilter.isDistanceEnabled
            binding.distanceGroup.setChildrenEnabled(item.tripFilter.isDistanceEnabled)

            with(binding.distanceFromEdit) {
                // -1.0 stands for no bound and shows as empty. A stored value is truncated by
                // toLong before conversion, so 1234.9 is converted as 1234.
                if (item.tripFilter.distanceFrom == -1.0) {
                    setText("")
                } else {
                    setText(decimalFormat.format(utils.toPreferredDistanceLong(item.tripFilter.distanceFrom.toLong())))
                }
            }
            with(binding.distanceToEdit) {
                if (item.tripFilter.distanceTo == -1.0) {
                    setText("")
                } else {
                    setText(decimalFormat.format(utils.toPreferredDistanceLong(item.tripFilter.distanceTo.toLong())))
                }
            }
            RxCompoundButton.checkedChanges(binding.distanceSwitch)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.isDistanceEnabled = it
                        binding.distanceGroup.setChildrenEnabled(it)
                    }
            RxTextView.textChanges(binding.distanceFromEdit)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        // Read as decimalFormat shows it, with the locale's decimal separator. Empty
                        // or unparsable text stores -1.0. Any other value is converted from the
                        // preferred unit back to the stored unit.
                        item.tripFilter.distanceFrom = decimalFormat.parse(it.toString(), ParsePosition(0))?.toDouble()
                                ?.let { value -> utils.fromPreferredDistance(value) } ?: -1.0
                    }
            // parse reads the longest numeric prefix from position 0, so "12x" is stored as 12
            // converted to the stored unit, while text that does not start with a number stores
            // -1.0.
            RxTextView.textChanges(binding.distanceToEdit)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.distanceTo = decimalFormat.parse(it.toString(), ParsePosition(0))?.toDouble()
                                ?.let { value -> utils.fromPreferredDistance(value) } ?: -1.0
                    }

            // speed
            binding.maxSpeedFromEdit.clear()
            binding.maxSpeedToEdit.clear()

            binding.maxSpeedSwitch.isChecked = item.tripFilter.isMaxSpeedEnabled
            binding.maxSpeedGroup.setChildrenEnabled(item.tripFilter.isMaxSpeedEnabled)

            with(binding.maxSpeedFromEdit) {
                if (item.tripFilter.maxSpeedFrom == -1.0) {
                    setText("")
                } else {
                    // Speed is converted as a Double, so unlike distance its fraction is kept
                    // before the two-digit formatting.
                    setText(decimalFormat.format(utils.toPreferredSpeed(item.tripFilter.maxSpeedFrom)))
                }
            }

            with(binding.maxSpeedToEdit) {
                if (item.tripFilter.maxSpeedTo == -1.0) {
                    setText("")
                } else {
                    setText(decimalFormat.format(utils.toPreferredSpeed(item.tripFilter.maxSpeedTo)))
                }
            }
            RxCompoundButton.checkedChanges(binding.maxSpeedSwitch)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.isMaxSpeedEnabled = it
                        binding.maxSpeedGroup.setChildrenEnabled(it)
                    }
            RxTextView.textChanges(binding.maxSpeedFromEdit)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.maxSpeedFrom = decimalFormat.parse(it.toString(), ParsePosition(0))?.toDouble()
                                ?.let { value -> utils.fromPreferredSpeed(value) } ?: -1.0
                    }
            RxTextView.textChanges(binding.maxSpeedToEdit)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.maxSpeedTo = decimalFormat.parse(it.toString(), ParsePosition(0))?.toDouble()
                                ?.let { value -> utils.fromPreferredSpeed(value) } ?: -1.0
                    }

            // route tracking
            binding.routeTrackingSwitch.isChecked = item.tripFilter.isRouteTrackingEnabled
            binding.routeTrackingGroup.setChildrenEnabled(item.tripFilter.isRouteTrackingEnabled)
            RxCompoundButton.checkedChanges(binding.routeTrackingSwitch)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.isRouteTrackingEnabled = it
                        binding.routeTrackingGroup.setChildrenEnabled(it)
                    }
            binding.routeTrackingButton.isChecked = item.tripFilter.isRouteTracking
            RxCompoundButton.checkedChanges(binding.routeTrackingButton)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe { item.tripFilter.isRouteTracking = it }

            // max speed tracking
            binding.maxSpeedTrackingSwitch.isChecked = item.tripFilter.isMaxSpeedTrackingEnabled
            binding.maxSpeedTrackingGroup.setChildrenEnabled(item.tripFilter.isMaxSpeedTrackingEnabled)
            RxCompoundButton.checkedChanges(binding.maxSpeedTrackingSwitch)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.isMaxSpeedTrackingEnabled = it
                        binding.maxSpeedTrackingGroup.setChildrenEnabled(it)
                    }
            binding.maxSpeedTrackingButton.isChecked = item.tripFilter.isMaxSpeedTracking
            RxCompoundButton.checkedChanges(binding.maxSpeedTrackingButton)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe { item.tripFilter.isMaxSpeedTracking = it }

            // with tags
            binding.withTagsSwitch.isChecked = item.tripFilter.isWithTagsEnabled
            binding.withTagsGroup.setChildrenEnabled(item.tripFilter.isWithTagsEnabled)
            RxCompoundButton.checkedChanges(binding.withTagsSwitch)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.isWithTagsEnabled = it
                        binding.withTagsGroup.setChildrenEnabled(it)
                    }
            // Tags show sorted and joined with ", ", so the set {"b", "a"} reads "a, b".
            binding.withTagsText.setText(item.tripFilter.withTags.sorted().joinToString(", "))
            // This stream ends on takeUntil rather than an autoDispose scope. Each emission
            // recomputes whether the field is enabled and rebinds it through FilterFieldBinder
            // with mode 7.
            presenter.statsSummary.toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeUntil(recyclerScopedAutoDisposeSubject)
                    .subscribe { tags ->
                        binding.withTagsText.isEnabled = item.tripFilter.isWithTagsEnabled && (tags as List<*>).isNotEmpty()
                        // the field offers the tags, and the ones typed or picked go into the filter
                        FilterFieldBinder(this, item.tripFilter, 7).invoke(tags)
                    }

            // without tags
            binding.withoutTagsSwitch.isChecked = item.tripFilter.isWithoutTagsEnabled
            binding.withoutTagsGroup.setChildrenEnabled(item.tripFilter.isWithoutTagsEnabled)
            RxCompoundButton.checkedChanges(binding.withoutTagsSwitch)
                    .skipInitialValue()
                    .`as`(autoDisposeScope())
                    .subscribe {
                        item.tripFilter.isWithoutTagsEnabled = it
                        binding.withoutTagsGroup.setChildrenEnabled(it)
                    }
            binding.withoutTagsText.setText(item.tripFilter.withoutTags.sorted().joinToString(", "))
            presenter.statsSummary.toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeUntil(recyclerScopedAutoDisposeSubject)
                    .subscribe { tags ->
                        binding.withoutTagsText.isEnabled = item.tripFilter.isWithoutTagsEnabled && (tags as List<*>).isNotEmpty()
                        // Same as the with-tags field, but with mode 9 for the excluded tags.
                        FilterFieldBinder(this, item.tripFilter, 9).invoke(tags)
                    }

            // The filter is saved before the item is pushed to observeFilters, so anything
            // reacting to that push already finds the saved values.
            RxView.clicks(binding.applyButton)
                    .`as`(autoDisposeOnRecycle())
                    .subscribe { unitConverter.saveTripFilter(item.name, item.tripFilter); presenter.observeFilters.onNext(item) }
            // Reset is left entirely to FilterDialogAction with mode 1.
            RxView.clicks(binding.resetButton)
                    .`as`(autoDisposeOnRecycle())
                    .subscribe(FilterDialogAction(this, 1))
        }
    }

    /**
     * These subscriptions belong to the holder rather than to an item and are disposed on recycle;
     * setItem only reads the adapter and button list built here.
     */
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        vDaysOfWeek = listOf(
                binding.dayMon,
                binding.dayTue,
                binding.dayWed,
                binding.dayThu,
                binding.dayFri,
                binding.daySat,
                binding.daySun)

        periodAdapter = PickerAdapter(itemView.context, android.R.layout.simple_spinner_item, 8)
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        periodAdapter.setNotifyOnChange(true)
        binding.statPeriodSpinner.adapter = periodAdapter
        // Each emitted period replaces the default entry for its type, so a custom range picked
        // elsewhere shows in the spinner; the adapter is cleared first so that types are not
        // listed twice.
        unitConverter.filteredStatsFlow(TripListPresenter.FILTER_KEY, 0L, 0L)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposeOnRecycle())
                .subscribe {
                    // update adapter
                    periodAdapter.clear()
                    periodAdapter.addAll(ReportPeriodType.values().map { i ->
                        if (it.periodType == i)
                            it
                        else
                            StatPeriod(i)
                    })
                    periodAdapter.notifyDataSetChanged()
                }

        // Start dates arrive under their own tag, so they never reach the end-date subscriber in
        // setItem.
        dateTimePickerDialogPresenter.dateEventsFor(TAG_REPORT_PERIOD_START)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposeOnRecycle())
                .subscribe { FragmentCallback(this, 0).invoke(it) }

        // a custom period picked: its start is asked, then its end, from that day on
        (presenter.loadCounts as Observable<Any>).observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposeOnRecycle())
                .subscribe(FilterDialogAction(this, 0))
        (presenter.loadSummaries as Observable<Any>).observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposeOnRecycle())
                .subscribe { FragmentCallback(this, 1).invoke(it) }

        // A second subscription to the same flow shows the range as "from - to", with both dates
        // in the default locale's default date style.
        unitConverter.filteredStatsFlow(TripListPresenter.FILTER_KEY, 0L, 0L)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposeOnRecycle())
                .subscribe {
                    binding.statePeriodTxt.text = java.text.DateFormat.getDateInstance().format(it.from) + " - " +
                            java.text.DateFormat.getDateInstance().format(it.to)
                }
    }

    /** The navigator, the preferences and the activity as the row's callbacks ([FragmentCallback], [ReportPeriodAction]) name them. */
    val navigationHelper: ActivityNavigator get() = dataFormatter
    /**
     * A new wrapper over the same preference store is built on each access, so it holds no state
     * of its own.
     */
    val rxPref: TripFilterPrefs get() = TripFilterPrefs(unitConverter)
    fun g(): FragmentActivity = activity

    /** Where the row's field binders ([FilterFieldBinder]) take the fields' events. */
    fun scheduler() = AndroidSchedulers.mainThread()

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }

    companion object {
        /**
         * The two tags keep start-date and end-date picker events apart in dateEventsFor.
         */
        private const val TAG_REPORT_PERIOD_START = "STAT_PERIOD_START_DIALOG_FRAGMENT_TAG"
        private const val TAG_REPORT_PERIOD_END = "STAT_PERIOD_END_DIALOG_FRAGMENT_TAG"

        /**
         * The extension below compiles to the same JVM signature, so this wrapper needs its own
         * JVM name to avoid a clash; it only delegates to the extension.
         */
        @JvmName("setGroupEnabled")
        fun setChildrenEnabled(group: ViewGroup, isEnabled: Boolean) = group.setChildrenEnabled(isEnabled)

        /**
         * Walks the tree depth-first and sets the flag on every descendant but not on the group
         * itself; a group with no children is left unchanged.
         */
        fun ViewGroup.setChildrenEnabled(isEnabled: Boolean) {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                view.isEnabled = isEnabled
                if (view is ViewGroup) {
                    view.setChildrenEnabled(isEnabled)
                }
            }
        }
    }
}
