/*
 * Shows a searchable, paged timeline list with swipe gestures, a toolbar menu, a vehicle spinner
 * and a row of type toggles, and routes the presenter's and preferences' streams to small handler
 * objects. Injection has to run first, then onCreateView sets binding. After that, onViewCreated
 * builds the adapter, the swipe callback and the toolbar, and onResume subscribes to every stream.
 * Search text travels from the SearchView into the presenter's filterQuery and comes back,
 * combined with the timeline list, to a handler on the main thread. The swipe callback and this
 * fragment share mutable state through Ref boxes created once per view.
 */
package app.ui.actions

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.user2.AuthStateHolder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import app.finance.FragmentHomeBinding
import app.di2.ActivityComponent
import app.di2.ComponentHolder
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ui.TransparentItem
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.navigation.TabNavigator
import app.navigation.MainPresenter
import app.options.MultipleItemPickerPresenter
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.inputdialog.InputRepository
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.vehicle.ui.VehicleSpinnerHelper
import app.di4.PlayStoreLinkOpener
import theme.ThemeProvider
import app.recycler.ItemAdapter
import app.recycler.ListItem
import app.recycler.LifecycleHelper
import app.recycler.LoadMoreScrollListener
import app.tracking.TripTrackingController
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.stats.VehiclePresenter

class OverviewFragment : LifecycleObserverFragment() {

    companion object

    /**
     * Every injected field below is unset until injectDependencies runs, and reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: TimelinePresenter

    @Inject
    lateinit var vehicleSpinnerSetup: VehicleSpinnerHelper

    @Inject
    lateinit var overviewFragmentLifecycleHelper: LifecycleHelper

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var mainViewModel: TabNavigator

    @Inject
    lateinit var featureFlagsProp: TripTrackingController

    @Inject
    lateinit var tripRepositoryHolder: VehiclePresenter

    @Inject
    lateinit var authState: AuthStateHolder

    @Inject
    lateinit var utils: UnitFormatter

    @Inject
    lateinit var rxPref: PreferenceStore

    @Inject
    lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var multipleItemPickerDialogPresenter: MultipleItemPickerPresenter

    @Inject
    lateinit var inputDialogPresenter: InputRepository

    @Inject
    lateinit var playStoreLinkOpener: PlayStoreLinkOpener

    /**
     * These three start as null. Nothing in this class writes them, so any reader must handle
     * null.
     */
    var vehicle: Vehicle? = null
    var reviewInfo: ReviewInfo? = null
    var tripSwipeActionSettings: TripSwipeActionSettings? = null

    /**
     * The manager is built on first access, because requireContext() throws while the fragment is
     * detached. Later reads return the same instance.
     */
    val lazyStub: Lazy<ReviewManager> = lazy { ReviewManagerFactory.create(requireContext()) }

    /**
     * This is assigned in onCreateView, so showSnackbar and the view setup depend on the view
     * having been created.
     */
    lateinit var binding: FragmentHomeBinding

    /**
     * This is assigned in onViewCreated, so anything reading it before the view exists throws.
     */
    lateinit var adapter: ItemAdapter

    /**
     * This is assigned from the toolbar menu in onViewCreated. Because the property is non-null,
     * the menu item lookup there has to succeed.
     */
    lateinit var searchMenuItem: MenuItem

    override fun injectDependencies(injectorHolder: MotoActivityComponent) {
        (injectorHolder as MotoActivityComponent).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating without a parent means the root's layout_ attributes are not applied against a
        // container.
        binding = FragmentHomeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the outline provider removes the app bar's elevation shadow.
        overviewFragmentLifecycleHelper.run {
            binding.appBarOverlay.outlineProvider = null
        }
        val baseActivity = activity as BaseActivity
        // Stable ids let RecyclerView match rows by id across data changes, so the adapter has to
        // give each item a consistent id.
        val itemAdapter = ItemAdapter(baseActivity.componentOnCreate as ComponentHolder, 1).apply { setHasStableIds(true) }
        adapter = itemAdapter
        val recyclerView = binding.timelineRecyclerView
        val layoutManager = LinearLayoutManager(context)
        // Load-more is switched on with a threshold of 40. The scroll listener below gets the
        // layout manager as well, so it can read the visible positions.
        itemAdapter.loadMoreEnabled = true
        itemAdapter.loadMoreThreshold = 40
        recyclerView.adapter = itemAdapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(LoadMoreScrollListener(layoutManager, itemAdapter))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Change animations were turned off just above, so rebound rows update in place without a
        // cross-fade. A fixed size tells RecyclerView that adapter changes never resize the list
        // itself, so it can skip requesting a full layout.
        binding.timelineRecyclerView.setHasFixedSize(true)

        // The fragment's own context is null once it is detached, and only then is the injected
        // Context used to resolve the theme attributes and resources below.
        val themedContext = context ?: ctx

        // Each size goes through scaleByDensity with the same context, so the swipe callback gets
        // screen-specific values rather than the raw numbers written here.
        val viewPagerTop = UnitFormatter.scaleByDensity(62, themedContext)
        val iconHorizontalMargin = UnitFormatter.scaleByDensity(12, themedContext)
        val iconVerticalMargin = UnitFormatter.scaleByDensity(6, themedContext)
        val bgRadius = UnitFormatter.scaleByDensity(120, themedContext).toFloat()
        val textSize = UnitFormatter.scaleByDensity(14, themedContext).toFloat()
        // The color is resolved in two steps: the theme attribute gives a color resource id, and
        // ContextCompat turns that id into a color. If getFont returns null, the paint falls back
        // to the default typeface.
        val textPaint = Paint().apply {
            val fontColorTimelineAttribute = utils.resolveThemeAttribute(pl.taltaza.motolog.app.R.attr.timelineTextColor, themedContext)
            color = ContextCompat.getColor(themedContext, fontColorTimelineAttribute)
            isAntiAlias = true
            this.textSize = textSize
            typeface = ResourcesCompat.getFont(themedContext, 2131296257)
        }
        val textXPadding = UnitFormatter.scaleByDensity(16, themedContext)
        val bgHorizontalMargin = UnitFormatter.scaleByDensity(32, themedContext)
        val dateElevationSize = UnitFormatter.scaleByDensity(2, themedContext)
        val textYPadding = UnitFormatter.scaleByDensity(4, themedContext)

        // The same text color attribute is resolved again, so it can be passed separately from the
        // paint. Background, stroke and ripple colors follow the same attribute-then-color
        // pattern.
        val textColorId = utils.resolveThemeAttribute(pl.taltaza.motolog.app.R.attr.timelineTextColor, themedContext)
        val textColor = ContextCompat.getColor(themedContext, textColorId)
        val bgColorId = utils.resolveThemeAttribute(pl.taltaza.motolog.app.R.attr.timelineDateBackgroundColor, themedContext)
        val bgColor = ContextCompat.getColor(themedContext, bgColorId)
        val strokeColorId = utils.resolveThemeAttribute(pl.taltaza.motolog.app.R.attr.timelineDateStrokeColor, themedContext)
        val strokeColor = ContextCompat.getColor(themedContext, strokeColorId)
        val rippleColorId = utils.resolveThemeAttribute(pl.taltaza.motolog.app.R.attr.timelineSwipeRippleColor, themedContext)
        val defaultRippleColor = ContextCompat.getColor(themedContext, rippleColorId)

        // VectorDrawableCompat.create returns null when inflation fails. The !! in the callback
        // arguments then throws at once instead of leaving an icon missing during a swipe.
        val deleteIcon = VectorDrawableCompat.create(themedContext.resources, 2131231216, themedContext.theme)
        val editIcon = VectorDrawableCompat.create(themedContext.resources, 2131231217, themedContext.theme)
        val mergeSelectionIcon = VectorDrawableCompat.create(themedContext.resources, 2131231215, themedContext.theme)

        // State shared with the swipe callback across swipe gestures.
        val activeViewHolder = Ref.ObjectRef<ListItem?>()
        // The action set starts empty and both ripple refs start at the default color, so the
        // first swipe has defined values before anything updates them. The drawable refs start
        // null and the action strings start empty.
        val swipeActions = Ref.ObjectRef<Set<String>>().apply { element = emptySet() }
        val targetRippleColor = Ref.IntRef().apply { element = defaultRippleColor }
        val currentRippleColor = Ref.IntRef().apply { element = defaultRippleColor }
        val lastSwipedItem = Ref.ObjectRef<VectorDrawableCompat?>()
        val lastSwipeDirection = Ref.ObjectRef<VectorDrawableCompat?>()
        val currentSwipeAction = Ref.ObjectRef<String>().apply { element = "" }
        val previousSwipeAction = Ref.ObjectRef<String>().apply { element = "" }

        // Every argument is positional and several share a type, so swapping two sizes or two
        // colors still compiles. Only the drawing would change.
        val swipeActionCallback = SwipeActionCallback(
            this,
            activeViewHolder,
            swipeActions,
            currentSwipeAction,
            previousSwipeAction,
            currentRippleColor,
            lastSwipeDirection,
            targetRippleColor,
            lastSwipedItem,
            defaultRippleColor,
            mergeSelectionIcon!!,
            strokeColor,
            editIcon!!,
            bgColor,
            deleteIcon!!,
            bgRadius,
            textColor,
            iconVerticalMargin,
            viewPagerTop,
            iconHorizontalMargin,
            textXPadding,
            dateElevationSize,
            textPaint,
            textYPadding,
            textSize,
            bgHorizontalMargin
        )

        // Attaching the helper makes the callback receive drag and swipe events for this list. It
        // acts only while the helper stays attached to this RecyclerView.
        ItemTouchHelper(swipeActionCallback).attachToRecyclerView(binding.timelineRecyclerView)

        // The !! throws if the inflated view has no toolbar with this id.
        val toolbar = view.findViewById<Toolbar>(2131363288)!!
        toolbar.inflateMenu(2131689493)
        toolbar.setOnMenuItemClickListener(MenuActionHandler(this, 0))
        // The same item id is checked in the expand listener below, so the two have to stay equal.
        searchMenuItem = toolbar.menu.findItem(2131363250)
        // The typed text is the timeline's search query.
        (searchMenuItem.actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets the SearchView carry out its default submit behaviour.
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Every edit is pushed, including clearing the field, which sends an empty string.
                viewModel.filterQuery.onNext(newText)
                return true
            }
        })
        // The main presenter's search state follows the search view.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Returning true from both expand and collapse lets the action view open and close.
            // Returning false would block the change.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                if (item.itemId == 2131363250) {
                    (mainViewModel as MainPresenter).searchPresenter.searchOpened = true
                }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                if (item.itemId == 2131363250) {
                    (mainViewModel as MainPresenter).searchPresenter.searchOpened = false
                }
                return true
            }
        })

        // Each timeline preference gets its own handler here, once per view. onResume also
        // combines all six.
        subscribeObservable(rxPref.vehiclesInTimeline().asObservable(), FragmentActionHandler(this, 3))
        subscribeObservable(rxPref.remindersInTimeline().asObservable(), FragmentActionHandler(this, 4))
        subscribeObservable(rxPref.tripsInTimeline().asObservable(), FragmentActionHandler(this, 5))
        subscribeObservable(rxPref.billsInTimeline().asObservable(), FragmentActionHandler(this, 6))
        subscribeObservable(rxPref.billDetailsInTimeline().asObservable(), FragmentActionHandler(this, 7))
        subscribeObservable(rxPref.fillsInTimeline().asObservable(), FragmentActionHandler(this, 8))

        // Setup is done once per view here, while bind in onResume runs on every resume. This
        // order relies on onViewCreated coming before onResume.
        vehicleSpinnerSetup.setup(
            activity as AppCompatActivity,
            toolbar,
            false,
            getString(2131952157)
        )
    }

    override fun onPause() {
        super.onPause()
        // Fails fast when the view, and with it the adapter, was never created.
        adapter
    }

    override fun onResume() {
        super.onResume()
        // This reconnects the spinner to the hosting activity each time the fragment resumes.
        vehicleSpinnerSetup.bind(activity as BaseActivity)

        // combineLatest waits until all six preference streams have emitted, then passes the
        // latest six values to AllTrueCombiner on every change to any of them.
        subscribeObservable(
            Observable.combineLatest(
                rxPref.vehiclesInTimeline().asObservable(),
                rxPref.remindersInTimeline().asObservable(),
                rxPref.tripsInTimeline().asObservable(),
                rxPref.billsInTimeline().asObservable(),
                rxPref.billDetailsInTimeline().asObservable(),
                rxPref.fillsInTimeline().asObservable(),
                AllTrueCombiner()
            ),
            FragmentActionHandler(this, 9)
        )
        subscribeObservable(viewModel.prepareReviewFlowSubject, FragmentActionHandler(this, 26))
        // Preparing the review flow and launching it come as two separate streams, each with its
        // own handler.
        subscribeObservable(viewModel.launchReviewFlowSubject, { VehicleActionCallback(this, 6)(it) })

        // just emits one item and completes. combineLatest keeps that last value, so the
        // completion does not stop later emissions from the timeline or the query.
        val transparentItem = Flowable.just(TransparentItem())
        // The timeline's items filtered by the search query, with the settings item last. Emits
        // nothing until the timeline has produced its first list.
        val filterState = Flowable.combineLatest(
            transparentItem,
            viewModel.timelineFinal,
            viewModel.filterQuery,
            SearchFilter()
        )
        (filterState.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).bindToLifecycle()
            .subscribe { VehicleActionCallback(this, 12)(it) }

        subscribeObservable(viewModel.vehicleDeletedEvents(), { VehicleActionCallback(this, 19)(it) })

        // This tag has to match the one in the neutral-answer filter below, so both streams refer
        // to the same confirmation dialog.
        subscribeObservable(
            inputDialogPresenter.entriesByTag("DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG"),
            { VehicleActionCallback(this, 20)(it) }
        )
        // Dialog results are filtered first, so the map only sees results that passed the filter:
        // the neutral answers of the vehicle removal dialog drop the pending vehicle.
        subscribeObservable(
            inputDialogPresenter.neutral.filter { it.tag == "DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG" }.map { it.text },
            FragmentActionHandler(this, 0)
        )

        // Each vehicle card action has its own presenter stream and its own handler instance.
        subscribeObservable(viewModel.vehicleStatsClicks(), FragmentActionHandler(this, 28))
        subscribeObservable(viewModel.vehicleEditClicks(), FragmentActionHandler(this, 29))
        subscribeObservable(viewModel.vehicleDeleteClicks(), { VehicleActionCallback(this, 0)(it) })
        subscribeObservable(viewModel.vehicleAccessClicks(), { VehicleActionCallback(this, 1)(it) })
        subscribeObservable(viewModel.vehicleDisplaySettingsClicks(), { VehicleActionCallback(this, 2)(it) })
        subscribeObservable(viewModel.unitsSettingsClicks(), { VehicleActionCallback(this, 3)(it) })
        subscribeObservable(viewModel.vehicleTripSettingsClicks(), { VehicleActionCallback(this, 4)(it) })
        subscribeObservable(viewModel.vehicleMenuClicks(), { VehicleActionCallback(this, 5)(it) })

        // These subscriptions call bindToLifecycle directly instead of using subscribeObservable.
        // Only the snackbar stream and the filter state switch to the main thread before their
        // handlers run.
        viewModel.detailClicks().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 15)(it) })
        subscribeObservable(viewModel.openTripRequests(), FragmentActionHandler(this, 16))
        subscribeObservable(viewModel.tripClicks(), FragmentActionHandler(this, 17))
        viewModel.snackbarRequests().observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 18)(it) })
        viewModel.editClicks().bindToLifecycle()
            .subscribe(MenuActionHandler(this, 2))
        viewModel.reportClicks().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 19)(it) })

        // Fill details, loading state, errors, display settings clicks and fill lists each reach
        // their own handler.
        viewModel.observeFillDetails().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 10)(it) })
        viewModel.observeLoading().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 11)(it) })
        viewModel.observeErrors().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 12)(it) })
        viewModel.fillDisplaySettingsClicks.bindToLifecycle()
            .subscribe(MenuActionHandler(this, 1))
        viewModel.observeFills().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 13)(it) })

        // The bill streams follow the same pattern: one stream per action, each with its own
        // handler.
        viewModel.billRemoveFromVehicleRequests().bindToLifecycle()
            .subscribe({ VehicleActionCallback(this, 7)(it) })
        viewModel.billDetailClicks().bindToLifecycle()
            .subscribe({ VehicleActionCallback(this, 10)(it) })
        viewModel.billEditClicks().bindToLifecycle()
            .subscribe({ VehicleActionCallback(this, 11)(it) })
        viewModel.billDeletedEvents().bindToLifecycle()
            .subscribe({ VehicleActionCallback(this, 13)(it) })
        viewModel.billPremiumRequests.bindToLifecycle()
            .subscribe({ VehicleActionCallback(this, 14)(it) })
        viewModel.billDisplaySettingsClicks().bindToLifecycle()
            .subscribe(MenuActionHandler(this, 3))
        viewModel.billSheetClicks().bindToLifecycle()
            .subscribe({ VehicleActionCallback(this, 8)(it) })
        viewModel.billPlanRequests().bindToLifecycle()
            .subscribe({ VehicleActionCallback(this, 9)(it) })

        // The reminder and vehicle selection streams also go through VehicleActionCallback, and
        // selections share handler 16 with reminder detail clicks.
        viewModel.getReminderClicks().bindToLifecycle()
            .subscribe({ VehicleActionCallback(this, 15)(it) })
        viewModel.getVehicleSelections().bindToLifecycle()
            .subscribe { VehicleActionCallback(this, 16)(it) }
        // A tap on a reminder row opens its form, as on the reminder list.
        viewModel.getReminderDetailClicks().bindToLifecycle()
            .subscribe { VehicleActionCallback(this, 16)(it) }
        viewModel.getSortSelections().bindToLifecycle()
            .subscribe { VehicleActionCallback(this, 17)(it) }
        viewModel.featurePremiumRequests.bindToLifecycle()
            .subscribe(MenuActionHandler(this, 5))
        viewModel.getReminderUpdates().bindToLifecycle()
            .subscribe { VehicleActionCallback(this, 18)(it) }

        // Each tap on the add button reaches the handler.
        RxView.clicks(binding.addFabBtn).bindToLifecycle()
            .subscribe(MenuActionHandler(this, 4))
        // checkedChanges emits the current state as soon as it is subscribed. skipInitialValue
        // drops that value, so resuming with a toggle already checked does not fire its handler
        // again.
        RxCompoundButton.checkedChanges(binding.noteToggle).skipInitialValue().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 21)(it) })
        RxCompoundButton.checkedChanges(binding.tripToggle).skipInitialValue().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 23)(it) })
        RxCompoundButton.checkedChanges(binding.expenseToggle).skipInitialValue().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 24)(it) })
        RxCompoundButton.checkedChanges(binding.incomeToggle).skipInitialValue().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 25)(it) })
        RxCompoundButton.checkedChanges(binding.fuelToggle).skipInitialValue().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 27)(it) })
        RxCompoundButton.checkedChanges(binding.serviceToggle).skipInitialValue().bindToLifecycle()
            .subscribe({ FragmentActionHandler(this, 22)(it) })

        // This depends on the MainPresenter cast, like the search listener.
        subscribeObservable((mainViewModel as MainPresenter).tabSubject, FragmentActionHandler(this, 1))
        subscribeObservable(viewModel.tripTagsSelectRequests, FragmentActionHandler(this, 2))

        // The picker is keyed by its dialog tag, so results from other pickers never reach this
        // handler.
        subscribeObservable(
            multipleItemPickerDialogPresenter.createPicker("TRIP_TAGS_SELECT_DIALOG_FRAGMENT_TAG"),
            FragmentActionHandler(this, 14)
        )

        // The trip swipe action settings arrive as a preference stream, so the handler sees each
        // saved change.
        subscribeObservable(rxPref.timelineTripSwipeActionSettings.asObservable(), FragmentActionHandler(this, 20))
    }

    /**
     * Shows a short Snackbar in the coordinator and runs onAction when the action button is
     * tapped. It does nothing while the fragment is detached, because context is null then. Empty
     * text falls back to a string resource: "" shows the default message, while "Saved" shows
     * "Saved".
     */
    fun showSnackbar(text: String, actionTextResId: Int, onAction: () -> Unit) {
        val ctx = context
        if (ctx != null) {
            val snackbar = Snackbar.make(
                binding.coordinator,
                text.takeIf { it.isNotEmpty() } ?: ctx.getString(2131951673),
                Snackbar.LENGTH_SHORT
            ).setAction(actionTextResId) { onAction() }
            // The background color is resolved from the theme on every call, so it follows the
            // context in use at that moment.
            snackbar.view.setBackgroundColor(ContextCompat.getColor(ctx, utils.resolveThemeAttribute(pl.taltaza.motolog.app.R.attr.colorSecondaryDark, ctx)))
            snackbar.show()
        }
    }
}
