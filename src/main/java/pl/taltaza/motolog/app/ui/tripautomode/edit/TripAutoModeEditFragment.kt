/*
 * Hosts the trip auto mode edit form. It inflates the layout, wires the views into a
 * ScrollSwitchBinding, fills the weekday and trip mode spinners, and on each resume binds every
 * edit model the presenter loads. The injected presenter holds the model and the form's subjects.
 * TripAutoModeEditUpdater and TripAutoModeEditActions reach the views through binding and the
 * presenter through the getters here. Injection must run before onResume, which reads the
 * presenter field, and onCreateView must run before onViewCreated, which uses binding.
 */
package pl.taltaza.motolog.app.ui.tripautomode.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import app.binding.ScrollSwitchBinding
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.VehicleCallback
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields

class TripAutoModeEditFragment : BaseModelFragment<TripAutoMode>() {

    @Inject
    lateinit var datePickerFactory: DatePickerRelays

    @Inject
    lateinit var tripAutoModeEditPresenter: TripAutoModeEditPresenter


    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ScrollSwitchBinding

    /**
     * Adapter for the trip mode spinner, kept in a field unlike the weekday adapter; it stays null
     * until onViewCreated runs.
     */
    var adapter: ArrayAdapter<String>? = null

    /**
     * Starts with Monday, the order DayOfWeek.values() uses; onViewCreated rotates it so the
     * locale's first day comes first.
     */
    val weekdays = arrayListOf(*DayOfWeek.values())

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tripautomode, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so no container applies the root's layout parameters.
        val view = inflater.inflate(R.layout.trip_auto_mode_edit_fragment, null, false)
        // ScrollSwitchBinding kind 1 is this layout's binding; it has no bind(), so its views are
        // looked up here, in the constructor's order.
        binding = ScrollSwitchBinding(
            view as ScrollView,
            view.findViewById<SwitchCompat>(R.id.auto_mode_enabled_switch)!!, view.findViewById<LinearLayout>(R.id.auto_mode_enabled_layout)!!,
            view.findViewById<SwitchCompat>(R.id.auto_mode_installation_switch)!!, view.findViewById<LinearLayout>(R.id.auto_mode_installation_layout)!!,
            view.findViewById<SwitchCompat>(R.id.auto_mode_recurring_switch)!!, view.findViewById<LinearLayout>(R.id.auto_mode_recurring_layout)!!,
            view.findViewById<TextView>(R.id.auto_mode_since_date_text)!!, view.findViewById<Spinner>(R.id.auto_mode_since_day_spinner)!!,
            view.findViewById<TextView>(R.id.auto_mode_since_time_text)!!, view.findViewById<LinearLayout>(R.id.auto_mode_since_date_layout)!!,
            view.findViewById<Spinner>(R.id.auto_mode_trip_mode_spinner)!!, view.findViewById<LinearLayout>(R.id.auto_mode_trip_mode_layout)!!,
            view.findViewById<TextView>(R.id.auto_mode_until_date_text)!!, view.findViewById<Spinner>(R.id.auto_mode_until_day_spinner)!!,
            view.findViewById<TextView>(R.id.auto_mode_until_time_text)!!, view.findViewById<LinearLayout>(R.id.auto_mode_until_date_layout)!!
        )
        return view
    }

    override fun onResume() {
        super.onResume()
        val presenter = tripAutoModeEditPresenter
        // Each loaded edit model is handed to the presenter (which fills its relays from it), and
        // TripAutoModeEditUpdater kind 1 (EditDispatcher kind 6) then binds the form. Errors go to
        // ViewHolderFactory kind 2 (EditDispatcher kind 17), which drops them.
        presenter.idSubscription?.observeOn(AndroidSchedulers.mainThread())?.bindToLifecycle()?.subscribe({ model ->
            presenter.editModel = model as VehicleCallback
            // editModel is set first because bindModel reads editModel, not its argument, for the
            // since and until times.
            presenter.bindModel(model)
            TripAutoModeEditUpdater(this, 1).invoke(model)
        }, { })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        // Moves days from the front to the back until the locale's first day leads. Example: with
        // Sunday as the first day, Monday through Saturday move to the end in six turns, giving
        // Sunday, Monday, ..., Saturday. The loop always ends because the first day is one of the
        // seven values. On a later call the list is already rotated and nothing moves.
        while (weekdays[0] != firstDayOfWeek) {
            weekdays.add(weekdays.removeAt(0))
        }
        val daysAdapter = ArrayAdapter<String>(view.context, android.R.layout.simple_spinner_item).apply {
            setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        }
        // With notification on, each add below refreshes any attached spinner.
        daysAdapter.setNotifyOnChange(true)
        weekdays.forEach {
            daysAdapter.add(it.getDisplayName(TextStyle.FULL, Locale.getDefault()))
        }
        // The since and until day spinners share one adapter, so both list the same rotated
        // weekday names.
        binding.firstSpinner.adapter = daysAdapter
        binding.thirdSpinner.adapter = daysAdapter
        adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_spinner_item).apply {
            setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        }
        adapter?.setNotifyOnChange(true)
        // The trip mode spinner starts with no items.
        binding.secondSpinner.adapter = adapter
    }

    val presenter: TripAutoModeEditPresenter
        get() = tripAutoModeEditPresenter

    /** The picker relays, under the name TripAutoModeEditUpdater reads them by. */
    val dateTimePickerDialogPresenter: DatePickerRelays
        get() = datePickerFactory

    override fun getModelPresenter(): ModelPresenter = tripAutoModeEditPresenter

    /**
     * The component must be a MotoActivityComponent, or the cast throws.
     */
    override fun inject(component: Any?) {
        (component as MotoActivityComponent).inject(this)
    }

    // TripAutoModeEditUpdater binds each stream through these two calls.
    @JvmName("bindObservableToLifecycle")
    fun <T> bindToLifecycle(observable: Observable<T>) = observable.bindToLifecycle()

    /**
     * Disposes the subscription when the view is destroyed. It can only be called while
     * viewLifecycleOwner exists, between onCreateView and onDestroyView; at any other time it
     * throws.
     */
    fun <T> bindToViewLifecycle(observable: Observable<T>) =
        observable.`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))

    /**
     * Called before each date or time picker is shown. Its body is lost (an R8-inlined call that
     * left no trace), so it does nothing.
     */
    fun prepareForPicker() {
    }

    companion object {
        @JvmStatic
        fun setChildrenEnabled(layout: LinearLayout, enabled: Boolean) {
            layout.isEnabled = enabled
            layout.children.forEach {
                it.isEnabled = enabled
            }
        }
    }
}
