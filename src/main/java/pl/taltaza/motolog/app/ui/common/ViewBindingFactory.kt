/*
 * Maps an integer kind, fixed at construction, to one function of a single untyped argument.
 * invoke branches on that kind. Kinds 0 and 1 turn a Vehicle into its id or into a one-item
 * VehicleItem list. A block of kinds reports an error and yields Unit. Several kinds inflate a
 * layout, check its child views and wrap them in a binding and view holder. The rest sort trips,
 * build map polyline data, convert locations or test trips. Callers must pass whatever input type
 * their kind casts to.
 */
package pl.taltaza.motolog.app.ui.common

import android.location.Location
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import app.binding.ConstraintQuadBinding as ConstraintTriBinding
import app.binding.ButtonPanelBinding as FooterBinding
import app.binding.HeaderBinding as TripHeaderBinding
import com.google.android.gms.maps.model.LatLng
import events.ErrorEvent
import itembinding.ItemTripBinding
import detailsui.DetailsBinding as TripPresenterBinding
import pl.taltaza.motolog.app.ui.trip.view.MessageHolder
import pl.taltaza.motolog.app.ui.trip.view.PolylineData
import pl.taltaza.motolog.app.ui.trip.view.PresenterHolder
import pl.taltaza.motolog.app.ui.trip.view.StaticCoordinates
import pl.taltaza.motolog.app.ui.trip.view.TripFooterViewHolder
import pl.taltaza.motolog.app.ui.trip.view.TripButtonsViewHolder
import pl.taltaza.motolog.app.ui.trip.view.TripStartComparator
import pl.taltaza.motolog.app.ui.trip.view.TripViewHolder
import pl.taltaza.motolog.app.ui.trip.view.TripViewModel
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.logging.ErrorReporter
import app.trip2.TripDet

// One function per kind: vehicle mapping, error handling, view holder creation and trip map data.
class ViewBindingFactory(val kind: Int) : (Any?) -> Any? {

    /**
     * Covers the generic casts in kinds 23 to 25, where element types are not checked, so a wrong
     * element type fails only later, when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // The kind is not validated. Any kind without its own branch, such as -1 or 29, falls
        // through to the final layout branch, and a mismatched input throws at that branch's cast.
        return when (kind) {
            // Yields the vehicle's id; a null or non-Vehicle input throws at the cast.
            0 -> (input as Vehicle).id
            // Wraps the vehicle in a single-element list; VehicleItem displays the vehicle's name
            // through toString.
            1 -> listOf(VehicleItem(input as Vehicle))
            // Kinds 2 to 19 all report through ErrorReporter and return Unit, except 5, which only
            // constructs an ErrorEvent; every one of them ignores its input.
            2 -> {
                ErrorReporter.report()
                Unit
            }
            3 -> {
                ErrorReporter.report()
                Unit
            }
            4 -> {
                ErrorReporter.report()
                Unit
            }
            5 -> {
                // The new ErrorEvent is neither returned nor stored; the branch yields Unit like
                // its neighbours.
                ErrorEvent()
                Unit
            }
            6 -> {
                ErrorReporter.report()
                Unit
            }
            7 -> {
                ErrorReporter.report()
                Unit
            }
            8 -> {
                ErrorReporter.report()
                Unit
            }
            9 -> {
                ErrorReporter.report()
                Unit
            }
            10 -> {
                ErrorReporter.report()
                Unit
            }
            11 -> {
                ErrorReporter.report()
                Unit
            }
            12 -> {
                ErrorReporter.report()
                Unit
            }
            13 -> {
                ErrorReporter.report()
                Unit
            }
            14 -> {
                ErrorReporter.report()
                Unit
            }
            15 -> {
                ErrorReporter.report()
                Unit
            }
            16 -> {
                ErrorReporter.report()
                Unit
            }
            17 -> {
                ErrorReporter.report()
                Unit
            }
            18 -> {
                ErrorReporter.report()
                Unit
            }
            19 -> {
                ErrorReporter.report()
                Unit
            }
            // Input must be the parent ViewGroup; the result is a TripViewHolder around an
            // ItemTripBinding.
            20 -> {
                val group = input as ViewGroup
                // attachToRoot is false, so the parent supplies layout parameters but the view
                // comes back unattached.
                val view = LayoutInflater.from(group.context).inflate(2131558789, group, false)
                // The root must be a ConstraintLayout; any other root throws here, before any
                // child lookup.
                val layout = view as ConstraintLayout
                // Holds the id of the first required view that is missing
                var missingId = 2131362306
                // Each lookup first records its id in missingId. A null result leaves the run
                // block through return@bind, so the throw below names exactly the first absent
                // view. Lookups whose result is discarded still require that view to exist.
                run bind@{
                    ViewBindings.findChildViewById<Guideline>(view, 2131362306) ?: return@bind
                    missingId = 2131362731
                    ViewBindings.findChildViewById<Guideline>(view, 2131362731) ?: return@bind
                    missingId = 2131363123
                    ViewBindings.findChildViewById<Guideline>(view, 2131363123) ?: return@bind
                    missingId = 2131363326
                    ViewBindings.findChildViewById<Barrier>(view, 2131363326) ?: return@bind
                    missingId = 2131363333
                    ViewBindings.findChildViewById<ImageView>(view, 2131363333) ?: return@bind
                    missingId = 2131363334
                    val text1 = ViewBindings.findChildViewById<TextView>(view, 2131363334) ?: return@bind
                    missingId = 2131363336
                    val image1 = ViewBindings.findChildViewById<ImageView>(view, 2131363336) ?: return@bind
                    missingId = 2131363337
                    val text2 = ViewBindings.findChildViewById<TextView>(view, 2131363337) ?: return@bind
                    missingId = 2131363339
                    ViewBindings.findChildViewById<ImageView>(view, 2131363339) ?: return@bind
                    missingId = 2131363340
                    val text3 = ViewBindings.findChildViewById<TextView>(view, 2131363340) ?: return@bind
                    missingId = 2131363341
                    val text4 = ViewBindings.findChildViewById<TextView>(view, 2131363341) ?: return@bind
                    missingId = 2131363342
                    ViewBindings.findChildViewById<ImageView>(view, 2131363342) ?: return@bind
                    missingId = 2131363343
                    val text5 = ViewBindings.findChildViewById<TextView>(view, 2131363343) ?: return@bind
                    missingId = 2131363344
                    val text6 = ViewBindings.findChildViewById<TextView>(view, 2131363344) ?: return@bind
                    missingId = 2131363345
                    ViewBindings.findChildViewById<ImageView>(view, 2131363345) ?: return@bind
                    missingId = 2131363346
                    val text7 = ViewBindings.findChildViewById<TextView>(view, 2131363346) ?: return@bind
                    missingId = 2131363349
                    val image2 = ViewBindings.findChildViewById<ImageView>(view, 2131363349) ?: return@bind
                    missingId = 2131363350
                    val text8 = ViewBindings.findChildViewById<TextView>(view, 2131363350) ?: return@bind
                    missingId = 2131363354
                    ViewBindings.findChildViewById<Barrier>(view, 2131363354) ?: return@bind
                    missingId = 2131363355
                    ViewBindings.findChildViewById<Barrier>(view, 2131363355) ?: return@bind
                    missingId = 2131363356
                    ViewBindings.findChildViewById<Barrier>(view, 2131363356) ?: return@bind
                    // The binding receives the root followed by the kept views in lookup order.
                    val binding = ItemTripBinding(layout, text1, image1, text2, text3, text4, text5, text6,
                        text7, image2, text8, 3)
                    // This return is non-local: because run is inline, it returns from invoke
                    // itself and skips the throw.
                    return TripViewHolder(binding)
                }
                // Reached only when a lookup returned null; getResourceName turns the numeric id
                // into its resource name for the message.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            // Same check-then-bind sequence as kind 20 on another layout, producing a
            // TripButtonsViewHolder around a TripPresenterBinding, the alias for DetailsBinding.
            21 -> {
                val group = input as ViewGroup
                val view = LayoutInflater.from(group.context).inflate(2131558791, group, false)
                val layout = view as ConstraintLayout
                // Holds the id of the first required view that is missing
                var missingId = 2131362143
                run bind@{
                    ViewBindings.findChildViewById<Guideline>(view, 2131362143) ?: return@bind
                    missingId = 2131362306
                    ViewBindings.findChildViewById<Guideline>(view, 2131362306) ?: return@bind
                    missingId = 2131362731
                    ViewBindings.findChildViewById<Guideline>(view, 2131362731) ?: return@bind
                    missingId = 2131362906
                    ViewBindings.findChildViewById<Guideline>(view, 2131362906) ?: return@bind
                    missingId = 2131362907
                    ViewBindings.findChildViewById<Guideline>(view, 2131362907) ?: return@bind
                    missingId = 2131363123
                    ViewBindings.findChildViewById<Guideline>(view, 2131363123) ?: return@bind
                    missingId = 2131363325
                    // Six guideline checks come first, so a layout missing any of them throws
                    // before this frame is looked up.
                    val frame = ViewBindings.findChildViewById<FrameLayout>(view, 2131363325) ?: return@bind
                    missingId = 2131363329
                    val text1 = ViewBindings.findChildViewById<TextView>(view, 2131363329) ?: return@bind
                    missingId = 2131363330
                    ViewBindings.findChildViewById<ImageView>(view, 2131363330) ?: return@bind
                    missingId = 2131363331
                    val text2 = ViewBindings.findChildViewById<TextView>(view, 2131363331) ?: return@bind
                    missingId = 2131363332
                    val text3 = ViewBindings.findChildViewById<TextView>(view, 2131363332) ?: return@bind
                    missingId = 2131363335
                    val button1 = ViewBindings.findChildViewById<ImageButton>(view, 2131363335) ?: return@bind
                    missingId = 2131363338
                    val button2 = ViewBindings.findChildViewById<ImageButton>(view, 2131363338) ?: return@bind
                    missingId = 2131363347
                    ViewBindings.findChildViewById<ImageView>(view, 2131363347) ?: return@bind
                    missingId = 2131363348
                    val text4 = ViewBindings.findChildViewById<TextView>(view, 2131363348) ?: return@bind
                    // Argument order follows the lookups: frame, three texts, both image buttons,
                    // then the last text.
                    val binding = TripPresenterBinding(layout, frame, text1, text2, text3, button1, button2, text4, 7)
                    return TripButtonsViewHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            // Three children are required, but only the Button is kept and the image and text are
            // presence checks; the result is a TripFooterViewHolder over ButtonPanelBinding,
            // imported as FooterBinding.
            22 -> {
                val group = input as ViewGroup
                val view = LayoutInflater.from(group.context).inflate(2131558792, group, false)
                val layout = view as ConstraintLayout
                // Holds the id of the first required view that is missing
                var missingId = 2131363351
                run bind@{
                    ViewBindings.findChildViewById<ImageView>(view, 2131363351) ?: return@bind
                    missingId = 2131363352
                    val button = ViewBindings.findChildViewById<Button>(view, 2131363352) ?: return@bind
                    missingId = 2131363353
                    ViewBindings.findChildViewById<TextView>(view, 2131363353) ?: return@bind
                    val binding = FooterBinding(layout, button, 7)
                    return TripFooterViewHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            // Returns a new list ordered by TripStartComparator and leaves the input list as it
            // is; an empty list yields an empty list.
            23 -> (input as List<Trip>).sortedWith(TripStartComparator())
            24 -> {
                // Input is a Pair of StaticCoordinates and a nullable list of Coordinate.
                val (staticCoordinates, coordinates) = input as Pair<StaticCoordinates, List<Coordinate>?>
                var points = coordinates
                // For a finished trip the second list is dropped and only
                // staticCoordinates.coordinates are drawn. For example, 2 static points and 3
                // listed points give 2 polyline points when finished and 5 otherwise.
                if (staticCoordinates.tripFinished) {
                    points = emptyList()
                }
                // A null second list with an unfinished trip throws at the !!. A finished trip
                // replaces the list with an empty one first, so a null list is accepted then. The
                // merged points are sorted with TimestampComparator.
                val sorted = points!!.plus(staticCoordinates.coordinates as List<Coordinate>)
                    .sortedWith(TripViewModel.TimestampComparator())
                // Each point keeps only latitude and longitude; the timestamp served only for
                // ordering.
                val polylinePoints = sorted.map { LatLng(it.latitude, it.longitude) }
                // The points are copied into an ArrayList, and the precise-coordinates flag is
                // passed through unchanged from staticCoordinates.
                PolylineData(ArrayList(polylinePoints), staticCoordinates.preciseCoordinatesPresent)
            }
            // Converts each Location to a Coordinate from its latitude, longitude, time and
            // accuracy, keeping list order and length; an empty list gives an empty list.
            25 -> (input as List<Location>).map { location ->
                Coordinate(
                    location.latitude,
                    location.longitude,
                    location.time,
                    location.accuracy
                )
            }
            // True when the trip's vehicleId equals the id of the vehicle held in the same
            // TripDet, false otherwise.
            26 -> {
                val tripDetail = input as TripDet
                tripDetail.trip.vehicleId == tripDetail.vehicle.id
            }
            // True for any trip not equal to TripViewModel.ignoredTrip. != uses equals, so an
            // equal copy of the ignored trip also yields false.
            27 -> TripViewModel.ignoredTrip != input as Trip
            // Keeps only the TextView, with the image as a presence check, and returns a
            // PresenterHolder over HeaderBinding, imported as TripHeaderBinding.
            28 -> {
                val group = input as ViewGroup
                val view = LayoutInflater.from(group.context).inflate(2131558793, group, false)
                val layout = view as ConstraintLayout
                // Holds the id of the first required view that is missing
                var missingId = 2131363357
                run bind@{
                    ViewBindings.findChildViewById<ImageView>(view, 2131363357) ?: return@bind
                    missingId = 2131363358
                    val text = ViewBindings.findChildViewById<TextView>(view, 2131363358) ?: return@bind
                    val binding = TripHeaderBinding(layout, text, 7)
                    return PresenterHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            else -> {
                // Every kind not matched above lands here, not only 29: it inflates the last
                // layout and returns a MessageHolder.
                val group = input as ViewGroup
                val view = LayoutInflater.from(group.context).inflate(2131558794, group, false)
                val layout = view as ConstraintLayout
                // Holds the id of the first required view that is missing
                var missingId = 2131363359
                run bind@{
                    // Four views are required. Both Buttons and the TextView go to
                    // ConstraintTriBinding, the alias for ConstraintQuadBinding, in lookup order,
                    // while the ImageView is only checked.
                    val button1 = ViewBindings.findChildViewById<Button>(view, 2131363359) ?: return@bind
                    missingId = 2131363360
                    ViewBindings.findChildViewById<ImageView>(view, 2131363360) ?: return@bind
                    missingId = 2131363361
                    val text = ViewBindings.findChildViewById<TextView>(view, 2131363361) ?: return@bind
                    missingId = 2131363362
                    val button2 = ViewBindings.findChildViewById<Button>(view, 2131363362) ?: return@bind
                    val binding = ConstraintTriBinding(layout, button1, text, button2)
                    return MessageHolder(binding)
                }
                // As in the other layout branches, this throw runs only after a failed lookup and
                // names the view recorded last in missingId.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
        }
    }
}
