/*
 * Binds the trip-mode edit form row to TripModeEditPresenter in both directions. For a
 * TripModeEditItem, setItem subscribes EditFieldBinder instances to the presenter's relays to fill
 * the views. It also subscribes binders to text, switch and row-click streams, so user edits flow
 * back into the edit model and relays. attachActivity must inject the presenter before setItem
 * runs, because setItem reads the lateinit field.
 */
package pl.taltaza.motolog.app.ui.tripmode.edit

import android.widget.LinearLayout
import app.di2.ComponentHolder
import app.di2.UiComponent
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import form.FormBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class TripModeEditViewHolder(@JvmField val binding: FormBinding) :
    BaseViewHolder(binding.root as LinearLayout) {

    @Inject
    lateinit var prefs: ActivityNavigator

    /**
     * EditFieldBinder reaches this same presenter through its owner.
     */
    @Inject
    lateinit var tripModeEditPresenter: TripModeEditPresenter

    /**
     * Items of any other type are only stored.
     */
    override fun setItem(item: ListItem) {
        this.item = item

        if (item is TripModeEditItem) {
            val isNotDefaultRelay = tripModeEditPresenter.isNotDefaultRelay
            // Relay values are moved to the main thread because the consumers write into views.
            // Each subscription is tied to autoDisposeScope(); a value the view already shows is
            // not written back.
            observeOnMain(isNotDefaultRelay).`as`(autoDisposeScope<Boolean>()).subscribe(EditFieldBinder(this, 0))
            val nameRelay = tripModeEditPresenter.nameRelay
            observeOnMain(nameRelay).`as`(autoDisposeScope<String>()).subscribe(EditFieldBinder(this, 2))
            val autostartRelay = tripModeEditPresenter.autostartRelay
            observeOnMain(autostartRelay).`as`(autoDisposeScope<Boolean>()).subscribe(EditFieldBinder(this, 3))
            val routeTrackingRelay = tripModeEditPresenter.routeTrackingRelay
            observeOnMain(routeTrackingRelay).`as`(autoDisposeScope<Boolean>()).subscribe(EditFieldBinder(this, 4))
            val maxSpeedRelay = tripModeEditPresenter.maxSpeedRelay
            observeOnMain(maxSpeedRelay).`as`(autoDisposeScope<Boolean>()).subscribe(EditFieldBinder(this, 5))
            // skipInitialValue stops the subscription from writing the current text back as an
            // edit. Typing "ab" sends it to nameRelay, the relay writes "ab" into nameEdit, and
            // that text change sends "ab" again. distinctUntilChanged in observeOnMain ends the
            // round trip there.
            RxTextView.textChanges(binding.nameEdit).skipInitialValue()
                .`as`(autoDisposeScope<CharSequence>())
                .subscribe(EditFieldBinder(this, 6))
            // A click anywhere on a row is handled by SwitchClickHandler. Indexes 0, 1 and 2
            // stand for the autostart, route-tracking and max-speed rows.
            RxView.clicks(binding.autostartRow)
                .`as`(autoDisposeScope<Any>())
                .subscribe(SwitchClickHandler(this, 0))
            // Binder kinds differ per switch: autostart uses 7, route tracking 8 and max speed 1,
            // while the relay-to-view direction uses 3, 4 and 5.
            RxCompoundButton.checkedChanges(binding.autostartSwitch).skipInitialValue()
                .`as`(autoDisposeScope<Boolean>())
                .subscribe(EditFieldBinder(this, 7))
            RxView.clicks(binding.routeTrackingRow)
                .`as`(autoDisposeScope<Any>())
                .subscribe(SwitchClickHandler(this, 1))
            RxCompoundButton.checkedChanges(binding.routeTrackingSwitch).skipInitialValue()
                .`as`(autoDisposeScope<Boolean>())
                .subscribe(EditFieldBinder(this, 8))
            RxView.clicks(binding.maxSpeedTrackingRow)
                .`as`(autoDisposeScope<Any>())
                .subscribe(SwitchClickHandler(this, 2))
            RxCompoundButton.checkedChanges(binding.maxSpeedTrackingSwitch).skipInitialValue()
                .`as`(autoDisposeScope<Boolean>())
                .subscribe(EditFieldBinder(this, 1))
        }
    }

    /**
     * distinctUntilChanged runs before observeOn, so repeated values are dropped on the emitting
     * thread and never reach the main thread.
     */
    private fun <T : Any> observeOnMain(relay: Observable<T>): Observable<T> =
        relay.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())

    /** The activity's graph fills the navigator and the form's presenter. */
    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }
}
