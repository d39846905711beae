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
import androidx.datastore.preferences.protobuf.a_2
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.user2.AuthStateHolder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import app.finance.FragmentHomeBinding
import dialogs.DialogResultFunctions
import app.di2.ActivityComponent
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ui.TransparentItem
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import lazyinit.FragmentInitializer
import app.navigation.TabNavigator
import main.TabNavigatorImpl
import mappers.TimelineMappers
import app.options.MultipleItemPickerPresenter
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.inputdialog.InputRepository
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import rxadapters.FunctionConsumer
import app.vehicle.ui.VehicleSpinnerHelper
import app.di4.PlayStoreLinkOpener
import theme.ThemeProvider
import app.recycler.ItemAdapter
import app.recycler.LifecycleHelper
import app.recycler.LoadMoreScrollListener
import timing.TimedFlowables
import app.tracking.TripTrackingController
import units.dpToPxI
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.stats.VehiclePresenter

class OverviewFragment : LifecycleObserverFragment() {

    companion object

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
     * Null until set by the subscriptions.
     */
    var vehicle: Vehicle? = null
    var reviewInfo: ReviewInfo? = null
    var tripSwipeActionSettings: TripSwipeActionSettings? = null

    val lazyStub: Lazy<Any> = lazy(FragmentInitializer(this, 3))

    lateinit var binding: FragmentHomeBinding

    lateinit var adapter: ItemAdapter

    lateinit var searchMenuItem: MenuItem

    /**
     * Injection needs the activity component to be a MotoActivityComponent, or the cast throws.
     */
    override fun injectDependencies(injectorHolder: ActivityComponent) {
        (injectorHolder as MotoActivityComponent).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        binding = FragmentHomeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        overviewFragmentLifecycleHelper.run {
            // A null outline provider makes the app bar cast no elevation shadow.
            binding.appBarOverlay.outlineProvider = null
        }
        // The hosting activity must be a BaseActivity whose component is a MotoActivityComponent,
        // or these casts throw.
        val baseActivity = activity as BaseActivity
        // Stable ids must be switched on before the adapter is set on the RecyclerView, because
        // setHasStableIds throws once the adapter has observers.
        val itemAdapter = ItemAdapter(baseActivity.component as MotoActivityComponent, 1).apply { setHasStableIds(true) }
        adapter = itemAdapter
        val recyclerView = binding.timelineRecyclerView
        val layoutManager = LinearLayoutManager(context)
        itemAdapter.loadMoreEnabled = true
        // Threshold is passed to the adapter and read together with LoadMoreScrollListener on
        // scroll.
        itemAdapter.loadMoreThreshold = 40
        recyclerView.adapter = itemAdapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(LoadMoreScrollListener(layoutManager, itemAdapter))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Item changes do not resize the RecyclerView itself, so adapter updates skip a full
        // relayout of it.
        binding.timelineRecyclerView.setHasFixedSize(true)

        // After detach context is null, so the injected Context is used and attributes resolve
        // against that context's theme.
        val themedContext = context ?: ctx

        val viewPagerTop = dpToPxI(62, themedContext)
        val iconHorizontalMargin = dpToPxI(12, themedContext)
        val iconVerticalMargin = dpToPxI(6, themedContext)
        val bgRadius = dpToPxI(120, themedContext).toFloat()
        val textSize = dpToPxI(14, themedContext).toFloat()
        val textPaint = Paint().apply {
            // Same attribute as textColor below, so textPaint and textColor stay identical unless
            // one lookup changes.
            val fontColorTimelineAttribute = utils.getAttributeResourceId(2130970029, themedContext)
            color = ContextCompat.getColor(themedContext, fontColorTimelineAttribute)
            isAntiAlias = true
            // The qualifier is needed because inside apply the bare name resolves to the local
            // val, so this line copies the local size onto the Paint.
            this.textSize = textSize
            typeface = ResourcesCompat.getFont(themedContext, 2131296257)
        }
        val textXPadding = dpToPxI(16, themedContext)
        val bgHorizontalMargin = dpToPxI(32, themedContext)
        val dateElevationSize = dpToPxI(2, themedContext)
        val textYPadding = dpToPxI(4, themedContext)

        val textColorId = utils.getAttributeResourceId(2130970029, themedContext)
        val textColor = ContextCompat.getColor(themedContext, textColorId)
        val bgColorId = utils.getAttributeResourceId(2130969723, themedContext)
        val bgColor = ContextCompat.getColor(themedContext, bgColorId)
        val strokeColorId = utils.getAttributeResourceId(2130968700, themedContext)
        val strokeColor = ContextCompat.getColor(themedContext, strokeColorId)
        val rippleColorId = utils.getAttributeResourceId(2130970146, themedContext)
        val defaultRippleColor = ContextCompat.getColor(themedContext, rippleColorId)

        // VectorDrawableCompat.create returns null when the resource cannot be inflated, so the
        // callback receives nullable icons.
        val deleteIcon = VectorDrawableCompat.create(themedContext.resources, 2131231216, themedContext.theme)
        val editIcon = VectorDrawableCompat.create(themedContext.resources, 2131231217, themedContext.theme)
        val mergeSelectionIcon = VectorDrawableCompat.create(themedContext.resources, 2131231215, themedContext.theme)

        // State shared with the swipe callback across swipe gestures.
        val activeViewHolder = Ref.ObjectRef<Any>()
        val swipeActions = Ref.ObjectRef<List<Any>>().apply { element = emptyList() }
        val targetRippleColor = Ref.IntRef().apply { element = defaultRippleColor }
        // Target and current ripple colours both start at the default.
        val currentRippleColor = Ref.IntRef().apply { element = defaultRippleColor }
        val lastSwipedItem = Ref.ObjectRef<Any>()
        val lastSwipeDirection = Ref.ObjectRef<Any>()
        val currentSwipeAction = Ref.ObjectRef<String>().apply { element = "" }
        val previousSwipeAction = Ref.ObjectRef<String>().apply { element = "" }

        // Arguments are positional, and several neighbours share a type (Int colours and margins,
        // Float radius and text size), so a swapped pair still compiles but draws with the wrong
        // values.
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
            mergeSelectionIcon,
            strokeColor,
            editIcon,
            bgColor,
            deleteIcon,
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

        ItemTouchHelper(swipeActionCallback).attachToRecyclerView(binding.timelineRecyclerView)

        val toolbar = view.findViewById<Toolbar>(2131363288)
        // The menu must be inflated before findItem, otherwise the lookup yields null and the
        // non-null property assignment throws.
        toolbar.inflateMenu(2131689493)
        toolbar.setOnMenuItemClickListener(TimelineListeners(this, 0))
        searchMenuItem = toolbar.menu.findItem(2131363250)
        (searchMenuItem.actionView as SearchView).setOnQueryTextListener(TimelineSearchListener(this))
        searchMenuItem.setOnActionExpandListener(TimelineActionExpandListener(this, 0))

        // Each setting is observed on its own here and again as one combined stream in onResume.
        subscribeViewObservable(rxPref.timelineDistanceShortSetting.asObservable(), TimelineActions(this, 3))
        subscribeViewObservable(rxPref.timelineDistanceLongSetting.asObservable(), TimelineActions(this, 4))
        subscribeViewObservable(rxPref.timelineDistanceDecadesSetting.asObservable(), TimelineActions(this, 5))
        subscribeViewObservable(rxPref.timelineSpeedUnitSetting.asObservable(), TimelineActions(this, 6))
        subscribeViewObservable(rxPref.odometerUnitSetting.asObservable(), TimelineActions(this, 7))
        subscribeViewObservable(rxPref.timelineTimeSinceDateUnitSetting.asObservable(), TimelineActions(this, 8))

        vehicleSpinnerSetup.setup(
            activity = activity as AppCompatActivity,
            toolbar = toolbar,
            canClickOnSelected = false,
            helpPageReference = getString(2131952157)
        )
    }

    override fun onPause() {
        super.onPause()
        // Fails fast when the view, and with it the adapter, was never created.
        adapter
    }

    override fun onResume() {
        super.onResume()
        vehicleSpinnerSetup.bind(activity as BaseActivity)

        // Emits only after all six settings have produced a value, then again whenever any one of
        // them changes.
        subscribeObservable(
            Observable.combineLatest(
                rxPref.timelineDistanceShortSetting.asObservable(),
                rxPref.timelineDistanceLongSetting.asObservable(),
                rxPref.timelineDistanceDecadesSetting.asObservable(),
                rxPref.timelineSpeedUnitSetting.asObservable(),
                rxPref.odometerUnitSetting.asObservable(),
                rxPref.timelineTimeSinceDateUnitSetting.asObservable(),
                TimelineSettingsCombiner()
            ),
            TimelineActions(this, 9)
        )
        // The injected presenter must be a TimelinePresenterImpl, or each cast in this method
        // throws.
        subscribeObservable((viewModel as TimelinePresenterImpl).vehicle, TimelineActions(this, 26))
        subscribeObservable((viewModel as TimelinePresenterImpl).timelineItems, TimelineHandlers(this, 6))

        val presenter = viewModel as TimelinePresenterImpl
        // Emits one item and completes, but combineLatest keeps it as the latest value, so it
        // joins every emission of filterState.
        val transparentItem = Flowable.just(TransparentItem())
        val refreshTimes = TimedFlowables.timed(presenter.refreshTimes, TimeUnit.MILLISECONDS)
            .map(TimelineFunctionAdapter(TimelineMappers(18), 19))
        // Emits nothing until filterSelection and refreshTimes have each produced at least one
        // value.
        val filterState = Flowable.combineLatest(
            transparentItem,
            presenter.filterSelection,
            refreshTimes,
            TimelineFilterCombiner()
        )
        // The combination runs off the main thread and results come back on it, because the
        // handler touches views.
        bindFlowable(filterState.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
            .subscribe(TimelineFunctionAdapter(TimelineHandlers(this, 12), 1))

        subscribeObservable((viewModel as TimelinePresenterImpl).scrollRequests, TimelineHandlers(this, 19))

        subscribeObservable(
            inputDialogPresenter.fetchInputDialog("DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG"),
            TimelineHandlers(this, 20)
        )
        // Dialog results are filtered first, so the map only sees results that passed the filter.
        subscribeObservable(
            inputDialogPresenter.results.filter(DialogResultFunctions(23)).map(DialogResultFunctions(22)),
            TimelineActions(this, 0)
        )

        subscribeObservable((viewModel as TimelinePresenterImpl).navigation.addRecordClicks(), TimelineActions(this, 28))
        subscribeObservable((viewModel as TimelinePresenterImpl).navigation.editRecordClicks(), TimelineActions(this, 29))
        subscribeObservable((viewModel as TimelinePresenterImpl).navigation.recordDetailsClicks(), TimelineHandlers(this, 0))
        subscribeObservable((viewModel as TimelinePresenterImpl).navigation.tripDetailsClicks(), TimelineHandlers(this, 1))
        subscribeObservable((viewModel as TimelinePresenterImpl).navigation.vehicleSettingsClicks(), TimelineHandlers(this, 2))
        subscribeObservable((viewModel as TimelinePresenterImpl).navigation.statisticsClicks(), TimelineHandlers(this, 3))
        subscribeObservable((viewModel as TimelinePresenterImpl).navigation.remindersClicks(), TimelineHandlers(this, 4))
        subscribeObservable((viewModel as TimelinePresenterImpl).navigation.helpClicks(), TimelineHandlers(this, 5))

        a_2.e((viewModel as TimelinePresenterImpl).trips.tripStartRequests(), this)
            .subscribe(FunctionConsumer(13, TimelineActions(this, 15)))
        subscribeObservable((viewModel as TimelinePresenterImpl).trips.tripStopRequests(), TimelineActions(this, 16))
        subscribeObservable((viewModel as TimelinePresenterImpl).trips.tripCancelRequests(), TimelineActions(this, 17))
        bindObservable((viewModel as TimelinePresenterImpl).trips.tripStateChanges().observeOn(AndroidSchedulers.mainThread()))
            .subscribe(FunctionConsumer(14, TimelineActions(this, 18)))
        a_2.e((viewModel as TimelinePresenterImpl).trips.tripMergeRequests(), this)
            .subscribe(TimelineListeners(this, 2))
        a_2.e((viewModel as TimelinePresenterImpl).trips.tripTagRequests(), this)
            .subscribe(FunctionConsumer(15, TimelineActions(this, 19)))

        a_2.e((viewModel as TimelinePresenterImpl).records.recordDeletedEvents(), this)
            .subscribe(FunctionConsumer(9, TimelineActions(this, 10)))
        a_2.e((viewModel as TimelinePresenterImpl).records.recordRestoredEvents(), this)
            .subscribe(FunctionConsumer(10, TimelineActions(this, 11)))
        a_2.e((viewModel as TimelinePresenterImpl).records.recordSavedEvents(), this)
            .subscribe(FunctionConsumer(11, TimelineActions(this, 12)))
        a_2.e((viewModel as TimelinePresenterImpl).records.undoRequests(), this)
            .subscribe(TimelineListeners(this, 1))
        a_2.e((viewModel as TimelinePresenterImpl).records.recordErrors(), this)
            .subscribe(FunctionConsumer(12, TimelineActions(this, 13)))

        a_2.e((viewModel as TimelinePresenterImpl).dialogs.deleteConfirmationRequests(), this)
            .subscribe(FunctionConsumer(24, TimelineHandlers(this, 7)))
        a_2.e((viewModel as TimelinePresenterImpl).dialogs.mergeConfirmationRequests(), this)
            .subscribe(FunctionConsumer(25, TimelineHandlers(this, 10)))
        a_2.e((viewModel as TimelinePresenterImpl).dialogs.datePickerRequests(), this)
            .subscribe(FunctionConsumer(26, TimelineHandlers(this, 11)))
        a_2.e((viewModel as TimelinePresenterImpl).dialogs.tagPickerRequests(), this)
            .subscribe(FunctionConsumer(27, TimelineHandlers(this, 13)))
        a_2.e((viewModel as TimelinePresenterImpl).dialogs.infoDialogRequests(), this)
            .subscribe(FunctionConsumer(28, TimelineHandlers(this, 14)))
        a_2.e((viewModel as TimelinePresenterImpl).dialogs.shareRequests(), this)
            .subscribe(TimelineListeners(this, 3))
        a_2.e((viewModel as TimelinePresenterImpl).dialogs.exportRequests(), this)
            .subscribe(FunctionConsumer(22, TimelineHandlers(this, 8)))
        a_2.e((viewModel as TimelinePresenterImpl).dialogs.premiumRequests(), this)
            .subscribe(FunctionConsumer(23, TimelineHandlers(this, 9)))

        a_2.e((viewModel as TimelinePresenterImpl).messages.snackbarMessages(), this)
            .subscribe(FunctionConsumer(29, TimelineHandlers(this, 15)))
        a_2.e((viewModel as TimelinePresenterImpl).messages.toastMessages(), this)
            .subscribe(TimelineFunctionAdapter(TimelineHandlers(this, 16), 0))
        a_2.e((viewModel as TimelinePresenterImpl).messages.errorMessages(), this)
            .subscribe(TimelineFunctionAdapter(TimelineHandlers(this, 17), 2))
        a_2.e((viewModel as TimelinePresenterImpl).messages.reviewRequests(), this)
            .subscribe(TimelineListeners(this, 5))
        a_2.e((viewModel as TimelinePresenterImpl).messages.permissionRequests(), this)
            .subscribe(TimelineFunctionAdapter(TimelineHandlers(this, 18), 3))

        bindObservable(binding.addFabBtn.clicks())
            .subscribe(TimelineListeners(this, 4))
        // checkedChanges emits the current state on subscribe, so skipping it stops every resume
        // from firing a filter change the user never made.
        bindObservable(binding.noteToggle.checkedChanges().skipInitialValue())
            .subscribe(FunctionConsumer(17, TimelineActions(this, 21)))
        bindObservable(binding.tripToggle.checkedChanges().skipInitialValue())
            .subscribe(FunctionConsumer(18, TimelineActions(this, 23)))
        bindObservable(binding.expenseToggle.checkedChanges().skipInitialValue())
            .subscribe(FunctionConsumer(19, TimelineActions(this, 24)))
        bindObservable(binding.incomeToggle.checkedChanges().skipInitialValue())
            .subscribe(FunctionConsumer(20, TimelineActions(this, 25)))
        bindObservable(binding.fuelToggle.checkedChanges().skipInitialValue())
            .subscribe(FunctionConsumer(21, TimelineActions(this, 27)))
        bindObservable(binding.serviceToggle.checkedChanges().skipInitialValue())
            .subscribe(FunctionConsumer(16, TimelineActions(this, 22)))

        subscribeObservable((mainViewModel as TabNavigatorImpl).visibleTab.changes, TimelineActions(this, 1))
        subscribeObservable((mainViewModel as TabNavigatorImpl).scrollToTopRequests, TimelineActions(this, 2))

        subscribeObservable(
            multipleItemPickerDialogPresenter.fetchMultipleItemPickerDialog("TRIP_TAGS_SELECT_DIALOG_FRAGMENT_TAG"),
            TimelineActions(this, 14)
        )

        subscribeObservable(rxPref.timelineTripSwipeActionSettings.asObservable(), TimelineActions(this, 20))
    }

    /**
     * Does nothing once the fragment has no context; empty text falls back to a string resource.
     */
    fun showSnackbar(text: String, actionTextResId: Int, onAction: () -> Unit) {
        val ctx = context
        if (ctx != null) {
            val snackbar = Snackbar.make(
                binding.coordinatorLayout,
                text.takeIf { it.isNotEmpty() } ?: ctx.getString(2131951673),
                Snackbar.LENGTH_SHORT
            ).setAction(actionTextResId) { onAction() }
            // Background comes from a theme attribute resolved against the current context.
            snackbar.view.setBackgroundColor(ContextCompat.getColor(ctx, utils.getAttributeResourceId(2130969227, ctx)))
            snackbar.show()
        }
    }
}
