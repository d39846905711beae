package pl.taltaza.motolog.app.ui.tripmode.edit

import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.FormBinding
import javax.inject.Inject
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponentImpl
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import rx.RxExtensions

class TripModeEditViewHolder(val binding: FormBinding) :
    BaseViewHolder(binding.root as LinearLayout) {

    @Inject
    lateinit var prefs: ActivityNavigator

    @Inject
    lateinit var tripModeEditPresenter: TripModeEditPresenter

    /**
     * Only a TripModeEditItem gets bound. Any other ListItem is stored, but the views are left
     * untouched.
     */
    override fun setItem(item: ListItem) {
        this.item = item

        if (item is TripModeEditItem) {
            val isNotDefaultRelay = tripModeEditPresenter.isNotDefaultRelay
            // Relay values are moved to the main thread because the consumers write into views.
            // Each subscription is tied to autoDisposeScope().
            RxExtensions.observeOnMain(isNotDefaultRelay, isNotDefaultRelay)
                .f(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 0), 3))
            val nameRelay = tripModeEditPresenter.nameRelay
            RxExtensions.observeOnMain(nameRelay, nameRelay)
                .f(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 2), 5))
            val autostartRelay = tripModeEditPresenter.autostartRelay
            RxExtensions.observeOnMain(autostartRelay, autostartRelay)
                .f(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 3), 6))
            val routeTrackingRelay = tripModeEditPresenter.routeTrackingRelay
            RxExtensions.observeOnMain(routeTrackingRelay, routeTrackingRelay)
                .f(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 4), 7))
            val maxSpeedRelay = tripModeEditPresenter.maxSpeedRelay
            RxExtensions.observeOnMain(maxSpeedRelay, maxSpeedRelay)
                .f(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 5), 8))
            // The view-to-model direction. Text and switch changes go to the EditFieldBinder kinds
            // that update the edit model.
            r4.j_2.a(binding.nameEdit as EditText)
                .e(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 6), 9))
            // A click anywhere on a row is handled by ToggleRowClickConsumer. Indexes 0, 1 and 2
            // stand for the autostart, route-tracking and max-speed rows.
            q4.a_2.a(binding.autostartRow as ConstraintLayout)
                .e(autoDisposeScope())
                .a(ToggleRowClickConsumer(this, 0))
            r4.i.a(binding.autostartSwitch as SwitchCompat)
                .e(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 7), 10))
            q4.a_2.a(binding.routeTrackingRow as ConstraintLayout)
                .e(autoDisposeScope())
                .a(ToggleRowClickConsumer(this, 1))
            r4.i.a(binding.routeTrackingSwitch as SwitchCompat)
                .e(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 8), 11))
            q4.a_2.a(binding.maxSpeedTrackingRow as ConstraintLayout)
                .e(autoDisposeScope())
                .a(ToggleRowClickConsumer(this, 2))
            // The max-speed switch uses EditFieldBinder kind 1, since that branch writes
            // isMaxSpeedTracking. Kinds 7 and 8 cover autostart and route tracking.
            r4.i.a(binding.maxSpeedTrackingSwitch as SwitchCompat)
                .e(autoDisposeScope())
                .a(FunctionAdapter(EditFieldBinder(this, 1), 4))
        }
    }

    /**
     * The component must be a MotoActivityComponentImpl, or the cast throws ClassCastException.
     */
    override fun inject(component: MotoActivityComponent) {
        val activityComponent = component as MotoActivityComponentImpl
        prefs = activityComponent.appComponent.activityNavigatorProvider.get() as ActivityNavigator
        tripModeEditPresenter =
            activityComponent.parentComponent.tripModeEditPresenterProvider.get() as TripModeEditPresenter
    }
}
