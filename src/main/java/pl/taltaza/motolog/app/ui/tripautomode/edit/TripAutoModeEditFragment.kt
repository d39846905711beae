package pl.taltaza.motolog.app.ui.tripautomode.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.view.children
import app.binding.ScrollSwitchBinding
import app.di2.ActivityComponent
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.app.ui.trip.view.ViewHolderFactory
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import java.util.Locale
import javax.inject.Inject

class TripAutoModeEditFragment : BaseModelFragment<TripAutoMode>() {

    @Inject
    lateinit var datePickerFactory: DatePickerRelays

    @Inject
    lateinit var tripAutoModeEditPresenter: TripAutoModeEditPresenter


    lateinit var binding: ScrollSwitchBinding

    var adapter: ArrayAdapter<String>? = null

    /**
     * This is a mutable copy, so it can be rotated to start at the locale's first day of the week.
     */
    val weekdays = arrayListOf(*B6.e.values())

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tripautomode, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.trip_auto_mode_edit_fragment, null, false)
        binding = ScrollSwitchBinding.bind(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        (bindToLifecycle(tripAutoModeEditPresenter.editModelFlowable.B(S4.a_2.a())) as B.c_2)
            .c(
                EditDispatcher(EditFragmentObserver(this, 1), 6),
                EditDispatcher(ViewHolderFactory(2), 17)
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rotates until the locale's first day leads, e.g. [A, B, C, D, E, F, G] with C first
        // becomes [C, D, E, F, G, A, B]. The field keeps the rotation, so a later call stops at
        // once.
        val firstDayOfWeek = F6.r_2.b(Locale.getDefault()).a
        while (weekdays[0] != firstDayOfWeek) {
            weekdays.add(weekdays.removeAt(0))
        }
        val daysAdapter = ArrayAdapter<String>(view.context, android.R.layout.simple_spinner_item).apply {
            setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        }
        daysAdapter.setNotifyOnChange(true)
        weekdays.forEach {
            daysAdapter.add(it.getDisplayName(D6.I_2.FULL, Locale.getDefault()))
        }
        // Both day spinners share one adapter, so position i in either maps to weekdays[i].
        binding.firstSpinner.adapter = daysAdapter
        binding.thirdSpinner.adapter = daysAdapter
        // Starts empty and, unlike daysAdapter, is kept in a field.
        adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_spinner_item).apply {
            setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        }
        adapter?.setNotifyOnChange(true)
        binding.secondSpinner.adapter = adapter
    }

    override val presenter: TripAutoModeEditPresenter
        get() = tripAutoModeEditPresenter

    override fun injectDependencies(component: ActivityComponent) {
        (component as MotoActivityComponent).inject(this)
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
