/*
 * Routes many unrelated callbacks through one function object: each instance keeps a captured
 * target and an integer kind, and each call to invoke picks a branch by kind, casts both the
 * target and the argument to the types that branch expects, and either pushes the argument into a
 * presenter stream, updates bound views, or builds and returns a value such as a view holder, a
 * pair or a stream. The caller decides the branch when it creates the instance, so kind and target
 * must be paired correctly. No state is kept between calls apart from the two fields.
 */
package tripreport

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.google.android.material.textfield.TextInputLayout

import durdinapps.rxfirebase2.RxFirebaseStorage

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView
import pl.taltaza.motolog.app.ui.common.BaseEditPresenter
import pl.taltaza.motolog.app.ui.common.CommonDispatchLambda
import pl.taltaza.motolog.app.ui.common.VehicleCallback
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeItemCombiner
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListPresenter
import pl.taltaza.motolog.app.ui.tripmode.edit.FunctionAdapter
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditFragment
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditItem
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditPresenter
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListPresenter
import pl.taltaza.motolog.app.ui.trip.view.PresenterHolder
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import pl.taltaza.motolog.app.ui.trip.view.TripViewFunctionAdapter
import pl.taltaza.motolog.app.ui.trip.view.TripViewHolder
import pl.taltaza.motolog.app.ui.trip.view.TripViewModel
import pl.taltaza.motolog.app.ui.trip.view.ViewHolderFactory
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import pl.taltaza.motolog.common.model.vehicle.Vehicle

import adapters.RxFunctionAdapter
import app.attachment2.AttachmentWorkData
import app.binding.LinearTripleTextBinding
import bindings.TagEditBinding
import app.bottomsheet.BottomSheetMenuDialogFragment
import app.billing.CarouselViewHolder
import carousel.WorkDataLambda
import details.DetailsViewBinding
import app.ui.settings.DisplaySettingsElementHolder
import app.ui.settings.DisplaySettingsPresenter2
import app.ui.settings.DisplaySettingsViewHolder
import app.ui.settings.TripDisplaySettingsPresenter2
import editview.EditViewDispatchLambda
import flows.FlowDispatchLambda
import app.data.gasstation.TorraTroDetail
import layouts.TagViewBinding
import predicates.PredicateDispatchLambda
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.finance.StatGroupElemHeaderItemBindingWrapper
import app.finance.StatGroupElemItem
import app.finance.StatGroupElemItemBindingWrapper
import app.finance.StatGroupElemViewHolder
import storage.AttachmentRequest
import database.BaseRepository
import database.DaoSyncer
import sync.SyncCombiner
import app.ui.items.TagItem
import app.tracking.TripMetrics
import app.trip2.TripDet
import tripedit.EditMode
import trip.edit.ui.EditTagItemFirstBindingWrapper
import trip.edit.ui.EditTagItemOtherBindingWrapper
import trip.edit.ui.LocationTagViewHolder
import tripedit.TripEditFunctionAdapter
import triplist.TripListDispatchLambda
import vehicles.VehicleDispatchLambda
import vehiclestats.VehicleStatsItem
import vehiclestats.VehicleStatsViewHolder
import workers.WorkerFunctionAdapter

/**
 * The target is cast to a different type in each branch, so an instance made with a kind and a
 * target of the wrong type fails with a ClassCastException on the first call, not when it is
 * created. Likewise p0 must have the type its branch casts it to.
 */
public class DispatchLambda(
    @JvmField public val target: Any?,
    @JvmField public val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Every branch in the when returns, so the code after it runs only for a kind outside 0 to 28,
     * including negative values. Branches that only have side effects return Unit; the rest return
     * the value they build.
     */
    public override fun invoke(p0: Any?): Any {
        when (kind) {
            // Only a touch down or a touch up is routed. Down goes to the header items stream and
            // up goes to the columns stream, each time with the holder itself as the value. Move,
            // cancel and any other action are ignored.
            0 -> {
                val it = p0 as MotionEvent
                if (it.action == MotionEvent.ACTION_DOWN) {
                    val headerHolder = target as ReportColumnViewHolder
                    (headerHolder.presenter as TripReportEditPresenter).headerItemsEvents.d(headerHolder)
                } else if (it.action == MotionEvent.ACTION_UP) {
                    val headerHolder = target as ReportColumnViewHolder
                    (headerHolder.presenter as TripReportEditPresenter).columnsEvents.d(headerHolder)
                }
                return Unit
            }
            // Each text change is pushed as a String copy of the CharSequence, so the stream never
            // holds a reference to the editable text.
            1 -> {
                val it = p0 as CharSequence
                val presenter = (target as TitleEditViewHolder).presenter as TripReportEditPresenter
                presenter.headerText.d(it.toString())
                return Unit
            }
            // The pair is read as unit first, then distance. For example ("L", "km") appends "
            // [L/km]" to the localized string, so the hint follows whatever units arrive.
            2 -> {
                val p = p0 as Pair<String, String>
                val unit = p.component1()
                val distance = p.component2()
                val binding = (target as RatePrimaryViewHolder).binding
                val hint = binding.rootLayout.context.getString(2131952563) + " [$unit/$distance]"
                (binding.bottomView as TextInputLayout).hint = hint
                return Unit
            }
            // Handles the same kind of text change as kind 1, but on a different holder type and
            // into the title stream.
            3 -> {
                val it = p0 as CharSequence
                val presenter = (target as TextFieldOneViewHolder).presenter as TripReportEditPresenter
                presenter.title.d(it.toString())
                return Unit
            }
            // Like kind 3, but pushes into the total text stream.
            4 -> {
                val it = p0 as CharSequence
                val presenter = (target as TextFieldTwoViewHolder).presenter as TripReportEditPresenter
                presenter.totalText.d(it.toString())
                return Unit
            }
            // Pairs the incoming filter with the captured report definition. The definition may be
            // null, and so may the second element of the result.
            5 -> {
                val filter = p0 as TripFilter
                val initialReport = target as TripReportDef?
                return Pair(filter, initialReport)
            }
            // Builds the view holder for one statistics row. The header flag picks the layout and
            // the wrapper type, but both layouts must contain the same three text views.
            6 -> {
                val parent = p0 as ViewGroup
                val element = target as StatGroupElemItem
                val wrapper = if (element.isHeader) {
                    val view = LayoutInflater.from(parent.context).inflate(2131558722, parent, false)
                    // If any of the three child views is missing, a NullPointerException is thrown
                    // that names the missing resource, so a layout change fails at inflation and
                    // not later during binding.
                    val label = ViewBindings.findChildViewById<TextView>(view, 2131363566)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363566))
                    val value = ViewBindings.findChildViewById<TextView>(view, 2131363601)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363601))
                    val unit = ViewBindings.findChildViewById<TextView>(view, 2131363609)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363609))
                    // The header wrapper passes 0 as the last binding argument and the non-header
                    // wrapper passes 1, so the two kinds of row stay distinct.
                    StatGroupElemHeaderItemBindingWrapper(LinearTripleTextBinding(view as LinearLayout, label, value, unit, 0))
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(2131558723, parent, false)
                    val label = ViewBindings.findChildViewById<TextView>(view, 2131363566)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363566))
                    val value = ViewBindings.findChildViewById<TextView>(view, 2131363601)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363601))
                    val unit = ViewBindings.findChildViewById<TextView>(view, 2131363609)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363609))
                    StatGroupElemItemBindingWrapper(LinearTripleTextBinding(view as LinearLayout, label, value, unit, 1))
                }
                return StatGroupElemViewHolder(wrapper)
            }
            // The Boolean argument is ignored. The activity starts the intent from its provider,
            // turns off the transition animation by passing 0 and 0, and then finishes itself. In
            // that order the new screen replaces this one without a visible animation.
            7 -> {
                val it = p0 as Boolean?
                val activity = target as BaseActivity
                activity.startActivity(activity.intentProvider.get().createIntent(activity.applicationContext))
                activity.overridePendingTransition(0, 0)
                activity.finish()
                return Unit
            }
            // The model is stored before binding. The callback must not be null: a null value is
            // still stored, and then the non-null assertion throws.
            8 -> {
                val vehicle = p0 as VehicleCallback?
                val presenter = target as BaseEditPresenter
                presenter.editModel = vehicle
                presenter.bindModel(vehicle!!)
                return Unit
            }
            // Copies the prepared strings into the fixed slots of the trip view. Each unit text
            // sits next to its own speed value.
            9 -> {
                val dets = p0 as TripDet
                val binding = (target as TripViewHolder).binding
                (binding.fourthProvider as TextView).text = dets.avgSpeedString
                (binding.thirdProvider as TextView).text = dets.speedUnit
                (binding.sixthProvider as TextView).text = dets.maxSpeedString
                (binding.fifthProvider as TextView).text = dets.speedUnit
                (binding.firstProvider as TextView).text = dets.driveDurationString
                (binding.seventhProvider as TextView).text = dets.tagsString
                val trip = dets.trip
                val note = trip.note
                val notesView = binding.contextProvider as TextView
                notesView.text = note
                val notesImage = binding.secondProvider as ImageView
                // The note icon and the note text are hidden or shown together, so an empty note
                // leaves no icon without text. GONE also frees the space they would take.
                if (trip.note.isEmpty()) {
                    notesImage.visibility = View.GONE
                    notesView.visibility = View.GONE
                } else {
                    notesImage.visibility = View.VISIBLE
                    notesView.visibility = View.VISIBLE
                }
                val userView = binding.ninthProvider as TextView
                userView.text = dets.userString
                val userImage = binding.eighthProvider as ImageView
                // The same rule applies to the user row: an empty user string hides both its icon
                // and its text.
                if (dets.userString.isEmpty()) {
                    userImage.visibility = View.GONE
                    userView.visibility = View.GONE
                } else {
                    userImage.visibility = View.VISIBLE
                    userView.visibility = View.VISIBLE
                }
                return Unit
            }
            // A finished trip never reads the live location source, and its result is built from
            // an empty list. An unfinished trip turns the recent locations into a Flowable with
            // the BUFFER strategy, which keeps every item until the consumer asks for it, and then
            // passes them through the adapter.
            10 -> {
                val trip = p0 as Trip
                val ignoredTrip = TripViewModel.ignoredTrip
                val locationsStream = if (trip.finished()) {
                    Flowable.z(emptyList<Any>())
                } else {
                    val it = target as TripMetrics
                    it.recentLocations.toFlowable(BackpressureStrategy.BUFFER)
                        .A(TripViewFunctionAdapter(CommonDispatchLambda(25), 8))
                }
                return locationsStream
            }
            // Pairs the captured trip, which may be null, with the coordinates that arrive, in
            // that order.
            11 -> {
                val tripCoords = p0 as TripCoords
                val trip = TripViewModel.ignoredTrip
                val it = target as Trip?
                return it to tripCoords
            }
            // Only the title is bound here. The other trip details are bound in kind 9.
            12 -> {
                val dets = p0 as TripDet
                val binding = (target as PresenterHolder).binding
                binding.titleView.text = dets.trip.title
                return Unit
            }
            // Both DAO streams are keyed by the same vehicle id. combineLatest emits nothing until
            // each source has emitted once, and after that it rebuilds the combined items whenever
            // either source changes.
            13 -> {
                val vehicle = p0 as Vehicle
                val it = target as TripAutoModeListPresenter
                val tripAutoMode = it.tripAutoModeDao.observeTripAutoModes(vehicle.id)
                val tripModes = it.tripModeDao.observeTripModes(vehicle.id)
                return Flowable.combineLatest(tripAutoMode, tripModes, TripAutoModeItemCombiner(it, vehicle))
            }
            // Replaces the whole item list of the fragment's adapter with each new emission.
            14 -> {
                val it = p0 as List<ListItem>
                (target as TripModeEditFragment).adapter.setItems(it)
                return Unit
            }
            // Only the size of the second pair element is used. For example, three tags give
            // TripModeEditItem, TagItem(0), TagItem(1) and TagItem(2). Zero or one tag gives just
            // the two fixed items, because the range from 1 is then empty.
            15 -> {
                val (_, tagItems) = p0 as Pair<*, List<*>>
                val presenter = target as TripModeEditPresenter
                val fixedItems = listOf(
                    TripModeEditItem(),
                    TagItem(0, presenter.tagsRelay, presenter.trips),
                )
                // The fixed items come first, the numbered tag items follow them.
                return fixedItems + (1 until tagItems.size).map { TagItem(it, presenter.tagsRelay, presenter.trips) }
            }
            // Observes the trip modes of the given vehicle and maps them through an adapter that
            // captures both the presenter and the vehicle.
            16 -> {
                val vehicle = p0 as Vehicle
                val presenter = target as TripModeListPresenter
                return presenter.tripModeDao.observeTripModes(vehicle.id)
                    .A(FunctionAdapter(TripViewDispatcher(3, presenter, vehicle), 18))
            }
            // The item's layout resource picks which layout is inflated and which binding is
            // built. Any value other than the first layout falls to the second layout.
            17 -> {
                val parent = p0 as ViewGroup
                val item = target as TagItem
                val wrapper: Any = if (item.layoutRes == 2131558515) {
                    val view = LayoutInflater.from(parent.context).inflate(2131558515, parent, false)
                    val input = ViewBindings.findChildViewById<ShowAllAutoCompleteTextView>(view, 2131361972)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361972))
                    // This view and the one at the third icon ID are only checked for presence.
                    // They are not passed to the binding, but their absence still throws.
                    ViewBindings.findChildViewById<ImageView>(view, 2131361973)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361973))
                    val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, 2131361974)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361974))
                    val firstIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362758)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362758))
                    val secondIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362759)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362759))
                    ViewBindings.findChildViewById<ImageView>(view, 2131362760)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362760))
                    // The root ConstraintLayout is passed twice, once as the binding root and once
                    // as a field of the binding.
                    val root = view as ConstraintLayout
                    EditTagItemFirstBindingWrapper(TagEditBinding(root, input, inputLayout, firstIcon, secondIcon, root, 6))
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(2131558516, parent, false)
                    val input = ViewBindings.findChildViewById<ShowAllAutoCompleteTextView>(view, 2131361972)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361972))
                    ViewBindings.findChildViewById<ImageView>(view, 2131361973)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361973))
                    val icon = ViewBindings.findChildViewById<ImageView>(view, 2131362761)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362761))
                    val root = view as ConstraintLayout
                    EditTagItemOtherBindingWrapper(TagViewBinding(root, input, icon, root, 25))
                }
                // The item's index picks the factory that turns the binding into a view holder.
                val factory: (Any?) -> Any? = when (item.index) {
                    0 -> TripListDispatchLambda(19)
                    1 -> EditViewDispatchLambda(19)
                    else -> ViewHolderFactory(19)
                }
                // The factory result is cast to BaseViewHolder, so each factory must return one
                // for a wrapper of this kind.
                return factory(wrapper) as BaseViewHolder
            }
            // The icon is shown with the given resource. It is hidden only when the value is
            // exactly 0.
            18 -> {
                val iconRes = p0 as Int?
                val binding = (target as LocationTagViewHolder).binding
                val icon = binding.icon as ImageView
                if (iconRes == null || iconRes != 0) {
                    icon.visibility = View.VISIBLE
                    icon.setImageResource(iconRes!!)
                } else {
                    icon.visibility = View.GONE
                }
                return Unit
            }
            // A match with the first element wins over a match with the selected one. So when the
            // target equals both, the result is 0, and when it equals neither, the result is the
            // last constant.
            19 -> {
                val (elem, selected) = p0 as Pair<EditMode, EditMode>
                return when (target) {
                    elem -> {
                        0
                    }
                    selected -> {
                        2131231123
                    }
                    else -> {
                        2131231122
                    }
                }
            }
            // Wraps the location together with the captured property, which may be null, into one
            // detail value.
            20 -> {
                val location = p0 as TorraTro
                val it = target as TorraTroProp?
                return TorraTroDetail(location, it)
            }
            // Builds one stream per vehicle id, all using the same syncer, and then combines them
            // into one result. An empty id list gives an empty list of streams.
            21 -> {
                val vehicleIds = p0 as List<String>
                val streams = vehicleIds.map { vehicleId ->
                    val syncer = target as DaoSyncer
                    val repository = syncer as BaseRepository
                    // The remote DAO value and the local value, both read for the same vehicle,
                    // are combined by SyncCombiner. A new result comes whenever either side
                    // changes after both have emitted.
                    val latest = Flowable.combineLatest(
                        repository.dao().maxModified(vehicleId),
                        repository.localMaxModified(vehicleId),
                        SyncCombiner(),
                    )
                    val scheduler = r5.a_2.c
                    val distinct = latest.G(scheduler).B(scheduler).u(Y4.a_2.a)
                    // The timing step for each vehicle is given 2 seconds. The later steps map the
                    // result with the vehicle id, then hand it to an adapter that captures the
                    // syncer and the id.
                    val timed = c5.o_2(distinct, 2L, TimeUnit.SECONDS, r5.a_2.b)
                    val filtered = c5.u_2(timed, RxFunctionAdapter(FlowDispatchLambda(20), 25), 1)
                    val mapped = filtered.A(RxFunctionAdapter(VehicleDispatchLambda(vehicleId, 5), 26))
                    c5.M_2(
                        c5.V_2(mapped, 2),
                        TripEditFunctionAdapter(TripViewDispatcher(11, syncer, vehicleId), 17),
                        1,
                        0,
                    )
                }
                return c5.f(streams, 4).x(Y4.a_2.a, Flowable.bufferSize(), Flowable.bufferSize())
            }
            // The position must not be null. The carousel scrolls to it with an animation instead
            // of jumping.
            22 -> {
                val position = p0 as Int?
                val recycler = (target as CarouselViewHolder).binding.recycler
                recycler.smoothScrollToPosition(position!!)
                return Unit
            }
            // The sheet is dismissed before the selection callback runs, so the callback sees the
            // sheet already closing.
            23 -> {
                val position = p0 as Int?
                val it = target as BottomSheetMenuDialogFragment
                it.dismiss()
                it.onItemSelected(position!!)
                return Unit
            }
            24 -> {
                val out = p0 as AttachmentRequest
                val trip = target as AttachmentWorkData
                // The path is built from three ids in fixed order. For example, vehicle "v1",
                // model "m2" and file "f3" give "v_m_attachment/v1/m2/f3".
                val path = "v_m_attachment/" + trip.vehicleId + "/" + trip.modelId + "/" + trip.fileId
                // The delete request goes to the storage reference for that path, and the result
                // is then wrapped with the work data captured from the target.
                val deletion = RxFirebaseStorage.delete(out.storage.referenceFor(path)).l(r5.a_2.c)
                val guarded = H4.i(deletion, PredicateDispatchLambda(5))
                return g5.d(guarded, WorkerFunctionAdapter(21, WorkDataLambda(trip)), 2)
            }
            // Has the same down and up split as kind 0, but for a display settings element: down
            // goes to the changes stream and up goes to the close stream.
            25 -> {
                val it = p0 as MotionEvent
                if (it.action == MotionEvent.ACTION_DOWN) {
                    val setting = target as DisplaySettingsElementHolder
                    (setting.presenter as DisplaySettingsPresenter2).changesSubject.d(setting)
                } else if (it.action == MotionEvent.ACTION_UP) {
                    val setting = target as DisplaySettingsElementHolder
                    (setting.presenter as DisplaySettingsPresenter2).closeSubject.d(setting)
                }
                return Unit
            }
            // The settings are stored on the presenter before anything is emitted, so observers of
            // either stream can read current settings that match. The elements are sent as a new
            // mutable copy, not as the settings' own list.
            26 -> {
                val settings = p0 as DisplaySettings
                val it = target as DisplaySettingsPresenter2
                it.currentSettings = settings
                val elements = settings.displaySettingsElems.toMutableList()
                it.elemsSubject.d(elements)
                val show = settings.showLabels
                it.showLabelsSubject.d(show)
                return Unit
            }
            // Sets the switch state directly from the emitted Boolean.
            27 -> {
                val checked = p0 as Boolean
                val binding = (target as DisplaySettingsViewHolder).binding
                (binding.switchView as SwitchCompat).isChecked = checked
                return Unit
            }
            // Sends four settings fields to four presenter streams in this order. Which field goes
            // to which stream is fixed here, not by the stream names.
            28 -> {
                val settings = p0 as TripSwipeActionSettings
                val it = target as TripDisplaySettingsPresenter2
                it.tagsSubject.d(settings.leftSwipeActionMode)
                it.startSubject.d(settings.leftSwipeActionTags)
                it.endSubject.d(settings.rightSwipeActionMode)
                it.costSubject.d(settings.rightSwipeActionTags)
                return Unit
            }
        }
        // This is reached only for a kind without a branch. The argument must then be the parent
        // ViewGroup and the target must be a VehicleStatsItem. Its snapshot is passed on both as a
        // whole and through its vehicle's type.
        val parent = p0 as ViewGroup
        val binding = DetailsViewBinding.inflate(LayoutInflater.from(parent.context), parent)
        val item = target as VehicleStatsItem
        return VehicleStatsViewHolder(
            binding,
            item.snapshot,
            item.snapshot.vehicle.vehicleType
        )
    }
}
