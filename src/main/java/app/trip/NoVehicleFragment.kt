/*
 * Builds a screen with a main panel of four clickable rows and a help icon, plus an empty panel
 * that replaces the rows once one of them is clicked. inject fills the injected fields by hand
 * from the component it is given. onCreateView builds the DetailsBinding only after confirming
 * that every required child view exists. onResume shows the main panel and subscribes one
 * NoVehicleClickHandler per row. The handlers read the fragment's fields back, so inject must run
 * before any click arrives, and binding must be set before onResume or either panel method runs.
 */
package app.trip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.jakewharton.rxbinding2.view.RxView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di4.DebugFlags
import app.analytics2.FirebaseAnalyticsTracker
import app.fuel.ActivityNavigator
import javax.inject.Inject
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.binding.DetailsBinding
import pl.taltaza.android.arch.dagger.BaseFragment

class NoVehicleFragment : BaseFragment() {

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var noVehiclePresenter: TripSaver

    @Inject
    lateinit var openImportDataCall: DebugFlags

    @Inject
    lateinit var analytics: FirebaseAnalyticsTracker

    /**
     * Assigned only in onCreateView, while onResume, showMainPanel and showEmptyPanel read it, so
     * calling them before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DetailsBinding

    /**
     * Casts appComponent down to UiComponent and calls get() on its providers. The context,
     * navigator and debug flags come from the application component, and the presenter and
     * analytics come from the activity component. A null or differently typed argument makes the
     * first cast fail.
     */
    override fun inject(appComponent: Any?) {
        val componentHolder = ((appComponent as MotoActivityComponent) as ComponentHolder) as UiComponent
        val applicationComponent = componentHolder.appComponent
        injectedContext = applicationComponent.contextProvider.get() as Context
        navigationHelper = applicationComponent.activityNavigatorProvider.get() as ActivityNavigator
        noVehiclePresenter = componentHolder.activityComponent.noVehiclePresenterProvider.get() as TripSaver
        openImportDataCall = applicationComponent.debugFlagsProvider.get() as DebugFlags
        this.analytics = componentHolder.activityComponent.analyticsProvider.get() as FirebaseAnalyticsTracker
    }

    /**
     * GONE rather than INVISIBLE means the hidden panel takes no layout space; showEmptyPanel
     * applies the opposite pair.
     */
    fun showMainPanel() {
        (binding.mainPanel as ConstraintLayout).visibility = View.VISIBLE
        (binding.emptyPanel as ConstraintLayout).visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root, later cast to FrameLayout.
        val view = inflater.inflate(2131558645, null, false)
        // Id of the view currently being looked up, reported if it is missing
        var missingId = 2131362678
        // Each lookup first stores its id in missingId, so when findChildViewById returns null the
        // exception below names exactly that view. The first missing view ends the chain.
        val linearLayout = ViewBindings.findChildViewById(view, 2131362678) as LinearLayout?
        if (linearLayout != null) {
            missingId = 2131362679
            val linearLayout2 = ViewBindings.findChildViewById(view, 2131362679) as LinearLayout?
            if (linearLayout2 != null) {
                missingId = 2131362680
                val linearLayout3 = ViewBindings.findChildViewById(view, 2131362680) as LinearLayout?
                if (linearLayout3 != null) {
                    missingId = 2131362848
                    val textView = ViewBindings.findChildViewById(view, 2131362848) as TextView?
                    if (textView != null) {
                        missingId = 2131362849
                        val textView2 = ViewBindings.findChildViewById(view, 2131362849) as TextView?
                        if (textView2 != null) {
                            missingId = 2131362850
                            val linearLayout4 = ViewBindings.findChildViewById(view, 2131362850) as LinearLayout?
                            if (linearLayout4 != null) {
                                missingId = 2131362851
                                val imageView = ViewBindings.findChildViewById(view, 2131362851) as ImageView?
                                if (imageView != null) {
                                    missingId = 2131363105
                                    val constraintLayout = ViewBindings.findChildViewById(view, 2131363105) as ConstraintLayout?
                                    if (constraintLayout != null) {
                                        missingId = 2131363175
                                        val constraintLayout2 = ViewBindings.findChildViewById(view, 2131363175) as ConstraintLayout?
                                        if (constraintLayout2 != null) {
                                            missingId = 2131363516
                                            val textView3 = ViewBindings.findChildViewById(view, 2131363516) as TextView?
                                            if (textView3 != null) {
                                                missingId = 2131363517
                                                val textView4 = ViewBindings.findChildViewById(view, 2131363517) as TextView?
                                                if (textView4 != null) {
                                                    // All eleven lookups succeeded. The binding takes
                                                    // the root, seven of the found views and the
                                                    // constant 5, while the four TextViews are only
                                                    // checked for existence.
                                                    val rootView = view as FrameLayout
                                                    this.binding = DetailsBinding(rootView, linearLayout, linearLayout2, linearLayout3, linearLayout4, imageView, constraintLayout, constraintLayout2, 5)
                                                    return rootView
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    /**
     * z is true when the fragment becomes hidden; on becoming visible again, the main panel comes
     * back, undoing an earlier switch to the empty panel.
     */
    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
        if (!z) {
            showMainPanel()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reset on every resume, so a screen left on the empty panel after a click shows its rows
        // again.
        showMainPanel()

        // Each row gets its own handler. Codes 0, 1 and 2 pick the branches that log the try-out,
        // create and import events, and 3 falls into the handler's else branch, which logs the
        // skip event.
        RxView.clicks(binding.tryOutView as LinearLayout).bindToLifecycle().subscribe(NoVehicleClickHandler(this, 0))
        RxView.clicks(binding.createView as LinearLayout).bindToLifecycle().subscribe(NoVehicleClickHandler(this, 1))
        RxView.clicks(binding.importView as LinearLayout).bindToLifecycle().subscribe(NoVehicleClickHandler(this, 2))
        RxView.clicks(binding.skipView as LinearLayout).bindToLifecycle().subscribe(NoVehicleClickHandler(this, 3))
        subscribeObservable(RxView.clicks(binding.helpIcon as ImageView)) { navigationHelper.signOut2(activity) }
    }

    /**
     * Every NoVehicleClickHandler branch calls this, so the rows disappear as soon as any one of
     * them is clicked.
     */
    fun showEmptyPanel() {
        (binding.mainPanel as ConstraintLayout).visibility = View.GONE
        (binding.emptyPanel as ConstraintLayout).visibility = View.VISIBLE
    }

    companion object
}
