/*
 * Binds the form's button-group row to the vehicle edit presenter. It takes the form presenter and
 * activity holder from the activity's UI component. On creation it subscribes the row to the
 * presenter's saving state and to its container layout, and both subscriptions are disposed when
 * the row is recycled.
 */
package app.ui.form

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ButtonGroupBinding
import app.di2.ActivityComponent
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.recycler.BaseViewHolder
import app.screen.ViewCallback
import app.ui.vehicle.DispatchingCallback
import javax.inject.Inject

class ActionViewHolder(
    val binding: ButtonGroupBinding
) : BaseViewHolder(binding.rootLayout as ConstraintLayout) {

    @Inject lateinit var presenter: FormPresenter
    @Inject lateinit var dataProvider: ActivityHolder

    override fun attachActivity(component: ActivityComponent) {
        val uiComponent = component as UiComponent
        // onViewHolderCreated reads presenter, so attachActivity must set it first. The cast there
        // fails for any FormPresenter other than VehicleEditPresenter.
        this.presenter = uiComponent.parentComponent.presenterProvider.get() as FormPresenter
        dataProvider = uiComponent.activityHolder.get() as ActivityHolder
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        (presenter as VehicleEditPresenter).savingSubject
                .i(autoDisposeOnRecycle())
                .a(DispatchingCallback(
                        ViewCallback(this, 7),
                        6
                ))
        q4.a_2.a(binding.container as ConstraintLayout)
                .e(autoDisposeOnRecycle())
                .a(DispatchingCallback(this, 7))
    }
}
