/*
 * Shows a tabbed pager of statistics pages for the vehicle passed in the launching intent, with a
 * vehicle spinner in the toolbar. onCreate finishes the activity when that vehicle is missing;
 * otherwise it builds the pager, opens the requested page (or the nearest lower page the adapter
 * holds) and titles each tab from its page. onResume binds the subtitle and trip report streams
 * through bindFileSelection, and onActivityResult routes a returned vehicle to the spinner and a
 * picked file to the trip report presenter. The current action mode is tracked so a page change
 * can close it.
 */
package pl.taltaza.motolog.app.ui.stat

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.callbacks2.AttachmentActions as AttachmentItemPresenter
import bindings.ActivityStatsBinding
import com.google.android.material.tabs.TabLayoutMediator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import stats.StatsRepository
import pl.taltaza.motolog.app.ui.common.VehicleHolder
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel
import pl.taltaza.motolog.app.ui.common.VehicleSpinnerHelper
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import statistics.StatsPresenter
import app.finance.StatFragmentPagerAdapter
import app.finance.StatsActivityPresenter
import app.finance.StatsActivityCallback
import app.fuel.ActivityNavigator
import stats.StatsActivityPresenterImpl
import tripreport.TripReportPresenter
import app.stats.VehiclePresenter

/**
 * onPageSelected is also called from the ViewPager2 callback registered in onCreate; the other two
 * listener methods do nothing.
 */
class StatsActivity :
    LifecycleObserverActivity(),
    ViewPager.OnPageChangeListener {

    /**
     * Set in onSupportActionModeStarted and cleared in onSupportActionModeFinished, so it is
     * non-null only while an action mode is showing.
     */
    var actionMode: ActionMode? = null
    lateinit var statFragmentPagerAdapter: StatFragmentPagerAdapter

    /**
     * Read from EXTRA_PAGE_ID; Bundle.getInt yields 0 when the key is absent, the same value as
     * DEFAULT_PAGE_ID.
     */
    var pageId: Int = 0

    lateinit var binding: ActivityStatsBinding

    @Inject lateinit var preferences: SharedPreferences

    @Inject lateinit var statsPresenter: StatsPresenter
    @Inject lateinit var statsRepository: StatsRepository

    @Inject lateinit var vehicleHolder: VehicleHolder

    @Inject lateinit var vehicleSpinnerToolbarSetup: VehicleSpinnerHelper

    @Inject
    lateinit var spinnerVehiclePresenter: VehicleSelectionModel

    @Inject
    lateinit var attachmentItemPresenter: AttachmentItemPresenter

    @Inject
    lateinit var currentVehicleHolder: VehiclePresenter

    @Inject
    lateinit var tripReportPresenter: TripReportPresenter

    @Inject
    lateinit var statsActivityPresenter: StatsActivityPresenter

    /** What the screen's callbacks (StatsActivityCallback) open the document picker with. */
    val navigationHelper get() = ActivityNavigator

    override fun injectComponent(component: Any) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Branches are tried in order, so the attachment presenter sees every result first;
            // when it handles one, the menu is rebuilt once the vehicle stream emits its first
            // value.
            attachmentItemPresenter.handleActivityResult(requestCode, resultCode, data?.data) -> {
                currentVehicleHolder
                    .vehicleIdStream
                    .firstElement()
                    .subscribe {
                        invalidateOptionsMenu()
                    }
            }

            // requests that return a chosen vehicle
            ((requestCode == 3) or
                    (requestCode == 4) or
                    (requestCode == 5)) and
                    (resultCode == RESULT_OK) and (data != null) -> {
                // This branch requires data != null, so the !! here does not throw.
                val newVehicle = data!!.getSerializableExtra("RESULT_EXTRA_VEHICLE") as Vehicle
                vehicleSpinnerToolbarSetup.selectVehicle(newVehicle)
            }

            // file picked for the trip report
            requestCode == 29 &&
                    resultCode == RESULT_OK &&
                    data != null -> {
                // A successful result can still carry no URI; in that case no warning is shown.
                val fileUri = data.data

                if (fileUri != null) {
                    tripReportPresenter
                        .showWarning(fileUri.toString())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = ActivityStatsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Keeps up to seven pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        binding.pager.offscreenPageLimit = 7

        val intent = intent

        val extras: Bundle? = intent.extras

        if (extras == null) {
            // finish() does not end onCreate, so the return is what stops setup from running
            // without extras.
            finish()
            return
        }

        val vehicle: Vehicle? = extras.getSerializable("EXTRA_VEHICLE") as? Vehicle

        if (vehicle == null) {
            finish()
            return
        }

        pageId = extras.getInt("EXTRA_PAGE_ID")

        statFragmentPagerAdapter = StatFragmentPagerAdapter(this)
        binding.pager.adapter = statFragmentPagerAdapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@StatsActivity.onPageSelected(position)
            }
        })

        // The requested id is mapped to a tab, replaced by that page or a lower one the adapter
        // holds, and its index in pages is opened without a scroll animation.
        StatTab.lookup(pageId)
            .let { nearestPage ->
                statFragmentPagerAdapter.findPageOrLower(nearestPage)
            }.let { adjustedPage ->
                val index = statFragmentPagerAdapter.pages.indexOf(adjustedPage)

                binding.pager.setCurrentItem(
                    index,
                    false
                )
            }

        // Attached after the adapter is set, so each tab's text comes from the titleResId of the
        // page at the same position.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pager,
            { tab, position ->
                tab.text = getString(
                    statFragmentPagerAdapter.pages[position].titleResId
                )
            }
        ).attach()

        vehicleSpinnerToolbarSetup.setup(this, vehicle, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // super is not called, so the menu is cleared and left empty on each rebuild, including
        // those from invalidateOptionsMenu; returning true keeps it shown.
        menu.clear()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up takes only the first vehicle list emission, handles it on the main thread and
                // drops the subscription with the lifecycle.
                spinnerVehiclePresenter.vehicles
                    .firstElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable<Vehicle>(AndroidLifecycleScopeProvider.from(lifecycle)))
                    .subscribe {
                        StatsActivityCallback(this, 4)(it)
                    }
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Finishing the mode leads to onSupportActionModeFinished, which clears the field.
        actionMode?.finish()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onResume() {
        super.onResume()

        // Runs again on every resume.
        attachmentItemPresenter
            .showMenu(this)

        // Vehicle part
        statsActivityPresenter
            .let { presenter -> presenter as StatsActivityPresenterImpl }
            .let { presenter ->
                bindFileSelection(
                    presenter.vehicleHolder
                        .vehicleIdStream
                        .map { vehicle -> vehicle.name }
                        .toObservable()
                ) { vehicleName ->
                    supportActionBar?.subtitle = vehicleName
                }
            }

        // Each filter value is passed to the callback.
        bindFileSelection(tripReportPresenter.filterField, StatsActivityCallback(this, 1))

        bindFileSelection(tripReportPresenter.report) {
            // The menu is rebuilt before the callback gets each new report.
            invalidateOptionsMenu()
            StatsActivityCallback(this, 2)(it)
        }
    }

    override fun onSupportActionModeStarted(mode: ActionMode) {
        super.onSupportActionModeStarted(mode)

        this.actionMode = mode
    }

    override fun onSupportActionModeFinished(mode: ActionMode) {
        super.onSupportActionModeFinished(mode)

        this.actionMode = null
    }

    companion object {
        const val DEFAULT_PAGE_ID = 0
    }

    override fun onStart() {
        super.onStart()

        // Vehicles are reloaded on every start, before onResume binds the streams.
        vehicleSpinnerToolbarSetup.loadVehicles(this)
    }
}
