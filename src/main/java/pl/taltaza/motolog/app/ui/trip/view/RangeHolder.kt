/*
 * Binds a LocationItem into an editor for a location's alias name, description, favorite flag and
 * range. setItem fills the fields from the item's TorraTroProp, falling back to the station's own
 * values or to string-resource hints. It also wires the seek bar and buttons to handler objects
 * that call back into this holder. The companion's rangeMap links seek bar progress, range and the
 * distance shown, and formatRange and findRangeKey read it in opposite directions. attachActivity
 * must fill the lateinit fields before setItem, formatRange, onSelect or scheduleRefresh run.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.changes
import com.uber.autodispose.autoDispose
import app.di2.ComponentHolder
import app.di2.UiComponent
import f5.n0_2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.trip.EditTripBinding
import app.changelog.Dependencies
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class RangeHolder(
    val binding: EditTripBinding
) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: TripViewModel
    @Inject
    lateinit var regexPatterns: Dependencies
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var activity: FragmentActivity

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item is LocationItem) {

            val location = item.torraTro
            val prop = item.locationProp

            // The location id is tested against two patterns. Either match shows both the match
            // icon and the match button, and no match hides both with GONE so they take no space.
            if (regexPatterns.firstDependency.value.matches(location.id)) {
                binding.matchIcon.visibility = View.VISIBLE
                binding.matchButton.visibility = View.VISIBLE
            }
            else if (regexPatterns.secondDependency.value.matches(location.id)) {
                binding.matchIcon.visibility = View.VISIBLE
                binding.matchButton.visibility = View.VISIBLE
            }
            else  {
                binding.matchIcon.visibility = View.GONE
                binding.matchButton.visibility = View.GONE
            }

            // Without a TorraTroProp the default range of 100 is used, which sets the seek bar to
            // progress 45.
            if (prop != null) {
                binding.rangeText.text = formatRange(item, prop.range)
                binding.rangeSeekBar.progress = findRangeKey(prop.range)
            } else {
                binding.rangeText.text = formatRange(item, 100)
                binding.rangeSeekBar.progress = findRangeKey(100)
            }

            // The seek bar's change stream, after passing through n0_2, goes to a
            // DelegatingCallback that wraps a TripEventHandler with code 2. It is disposed when
            // the holder is recycled.
            n0_2(binding.rangeSeekBar.changes())
                .autoDispose(autoDisposeOnRecycle())
                .subscribe(DelegatingCallback(TripEventHandler(2, this, item), 23))

            // A non-empty alias name becomes the text and the station name becomes the hint.
            // Otherwise the text is cleared and the hint is the station name, or one of two string
            // resources chosen by whether the id is non-empty.
            if (prop != null && !prop.aliasName.isNullOrEmpty()) {
                binding.nameEdit.setText(prop.aliasName)
                binding.nameEdit.setHint(location.name)
            } else if (location.name.length > 0) {
                binding.nameEdit.setText("")
                binding.nameEdit.setHint(location.name)
            } else if (location.id.length > 0) {
                binding.nameEdit.setText("")
                binding.nameEdit.setHint(requireContext().getString(2131952287))
            } else {
                binding.nameEdit.setText("")
                binding.nameEdit.setHint(requireContext().getString(2131952072))
            }

            // The description field follows the same pattern, with a single string-resource hint
            // when the station has no description either.
            if (prop != null && !prop.aliasDesc.isNullOrEmpty()) {
                binding.descEdit.setText(prop.aliasDesc)
                binding.descEdit.setHint(location.desc)
            } else if (location.desc.length > 0) {
                binding.descEdit.setText("")
                binding.descEdit.setHint(location.desc)
            } else {
                binding.descEdit.setText("")
                binding.descEdit.setHint(requireContext().getString(2131952071))
            }

            val nb = binding.favoriteButton
            // The favorite button is selected only when a TorraTroProp exists and its fav flag is
            // set.
            nb.isSelected = prop != null && prop.fav

            // These subscriptions are made on every bind. Cancel, save, match icon and match
            // button pass actions 0 to 3 to BillDetailBinding, and the favorite button passes
            // action 0 to RangeHolderConsumer.
            binding.cancelButton.clicks()
                .subscribe(BillDetailBinding(this, item, 0))
            binding.saveButton.clicks()
                .subscribe(BillDetailBinding(this, item, 1))
            nb.clicks()
                .subscribe(RangeHolderConsumer(this, 0))
            binding.matchIcon.clicks()
                .subscribe(BillDetailBinding(this, item, 2))
            binding.matchButton.clicks()
                .subscribe(BillDetailBinding(this, item, 3))
        }
    }

    /**
     * This is the same field setup as in LocationHolder and must precede any method that reads the
     * lateinit fields.
     */
    override fun attachActivity(component: ComponentHolder) {
        val uiComponent = component as UiComponent
        presenter = uiComponent.component.statsCalculator.get()
        val appComponent = uiComponent.appComponent
        regexPatterns = appComponent.crashReporter.get()
        context = appComponent.appModule.get()
        activity = uiComponent.activityProvider.get()
    }

    fun requireContext(): Context = context

    fun requirePresenter(): TripViewModel = presenter

    /**
     * For a non-custom item, the matching distance is looked up in rangeMap and followed by one
     * string resource. For example, range 120 gives 400, and an unknown range gives 333, the
     * distance paired with the default 100. A custom item shows the raw range with a different
     * string resource.
     */
    fun formatRange(item: LocationItem, selectedRange: Int): String {
        if (!item.custom) {
            val distance = rangeMap.entries.firstOrNull { it.value.first == selectedRange }?.value?.second ?: 333
            return distance.toString() + requireContext().getString(2131951852)
        }
        return selectedRange.toString() + requireContext().getString(2131951855)
    }

    /**
     * This is the counterpart of LocationHolder.selectLocation: it clears the setting with false
     * and sends an empty TorraTro with range 0 to mapTargetSubject.
     */
    fun onSelect(item: LocationItem) {
        requirePresenter().updateSetting(item.id, false)
        requirePresenter().mapTargetSubject.onNext(Pair(TorraTro(), 0))
    }

    /**
     * Hides the keyboard when the activity is a BaseActivity, then fires RangeHolderConsumer
     * action 1 after 200 ms. RxJava's delay emits on the computation scheduler by default, so
     * observeOn moves the callback back to the main thread.
     */
    fun scheduleRefresh() {

        if (activity is BaseActivity) {
            (activity as BaseActivity).hideKeyboard()
        }

        Observable.just(Any())
            .delay(200L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RangeHolderConsumer(this, 1))

    }

    /**
     * Progress keys run from 0 to 100 in steps of 5. Ranges rise by 10 up to 100, then by 20, 50
     * and 100. Each range appears only once, so a reverse lookup finds at most one key.
     */
    companion object {
        // Seek bar progress mapped to a range and the distance shown for it.
        @JvmField
        val rangeMap: Map<Int, Pair<Int, Int>> = mapOf(
            0 to (10 to 33),
            5 to (20 to 66),
            10 to (30 to 100),
            15 to (40 to 133),
            20 to (50 to 166),
            25 to (60 to 200),
            30 to (70 to 233),
            35 to (80 to 266),
            40 to (90 to 300),
            45 to (100 to 333),
            50 to (120 to 400),
            55 to (140 to 466),
            60 to (160 to 533),
            65 to (180 to 600),
            70 to (200 to 650),
            75 to (250 to 800),
            80 to (300 to 1000),
            85 to (350 to 1200),
            90 to (400 to 1400),
            95 to (500 to 1650),
            100 to (600 to 2000)
        )

        /**
         * Reverse lookup from range to seek bar progress; for example 120 gives 50. An unknown
         * range gives 45, which is the progress for the default range of 100.
         */
        @JvmStatic
        fun findRangeKey(range: Int): Int {
            return rangeMap.entries.find { it.value.first == range }?.key ?: 45
        }
    }
}
