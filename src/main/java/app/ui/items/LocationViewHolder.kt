/*
 * Binds a location row. Each setItem subscribes to the presenter's trip mode stream and to clicks
 * on the top and bottom views, all scoped by autoDisposeScope. The middle EditText is made
 * read-only in onViewHolderCreated. attachActivity must run first, because setItem reads the
 * lateinit locationServicePresenter.
 */
package app.ui.items

import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.binding.ConstraintQuadBinding
import app.changelog.setDoneActionListener
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.tracking.LocationServicePresenter
import javax.inject.Inject

class LocationViewHolder(val binding: ConstraintQuadBinding)
    : BaseViewHolder(binding.rootView) {

    @Inject lateinit var locationServicePresenter: LocationServicePresenter
    @Inject lateinit var navigationHelper: ActivityNavigator
    @Inject lateinit var activity: FragmentActivity

    override fun setItem(item: ListItem) {
        super.setItem(item)
        // Trip mode updates go to VehicleActionHandler with kind 1. LocationPresenterCallback kind
        // 0 on the top view checks the trip, and kind 1 on the bottom view follows the vehicle
        // selection stream.
        locationServicePresenter.tripModeStream()
                .F(S4.a_2.a())
                .e(autoDisposeScope())
                .a(HandlerConsumer(VehicleActionHandler(this, 1), 6))

        q4.a_2.a(binding.topView as ConstraintLayout).e(autoDisposeScope())
                .a(LocationPresenterCallback(this, 0))

        q4.a_2.a(binding.bottomView as ImageView).e(autoDisposeScope())
                .a(LocationPresenterCallback(this, 1))
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).run {
            locationServicePresenter = selfComponent.tripProvider.get() as LocationServicePresenter
            navigationHelper = appComponent.billingRepository.get() as ActivityNavigator
            activity = activityProvider.get() as FragmentActivity
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        (binding.middleView as EditText).setDoneActionListener()
        (binding.middleView as EditText).run {
            // Clearing the movement method and key listener stops typing and cursor movement,
            // while the done-action listener set above stays in place.
            movementMethod = null
            keyListener = null
        }
    }
}
