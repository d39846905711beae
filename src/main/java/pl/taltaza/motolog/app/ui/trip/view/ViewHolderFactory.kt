/*
 * Supplies many small callbacks behind one function type: each instance carries an integer kind,
 * and invoke casts its single argument to whatever that kind expects and returns a result of a
 * matching type. Many kinds take a parent ViewGroup, inflate a layout without attaching it, check
 * that each required child exists, fail with a NullPointerException naming any missing ID, and
 * wrap the views in a binding and a RecyclerView view holder. The other kinds read trip, tag,
 * purchase, worker-result and location data, filter locations or pair them with distances, or hand
 * collections and comparators to helper functions. Kinds 22, 23 and 24 work together: 22 builds
 * fresh 23 and 24 instances as keys for ordering tags. Instances keep no state besides kind, and
 * an argument of the wrong type fails with ClassCastException.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.work.ListenableWorker
import app.billing.FeatureRowViewHolder
import billing.MotoLocationViewHolder
import billing.RootViewHolder
import app.ui.bind.MultiTypeHolder
import app.binding.ConstraintQuadBinding
import app.binding.IconTextRowBinding
import app.binding.ImageInputBinding
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout
import app.consumers.ButtonGroupBinding
import app.consumers.LocationWithDistance
import details.DetailsBinding
import app.trip.EditTripBinding
import app.user.identity.ErrorHandler
import form.FormBinding
import gasstation.MotoLocationDet
import holders.MapHolder
import app.bill.edit.TagItem
import layouts.FourViewBinding
import logging.ErrorLogger
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.ui.trip.edit.TripEditRouter
import pl.taltaza.motolog.app.ui.tripmode.edit.TagNameComparator
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditViewHolder
import pl.taltaza.motolog.common.dal.purchase.ProcessPurchaseResponseDto
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.task2.FiveViewBinding
import trip.edit.ui.BindingRaw
import trip.edit.ui.ItemImpl
import trip.edit.ui.LocationTagViewHolder
import trip.edit.ui.TripEditFieldViewHolder
import trip.edit.ui.TripEditPresenter
import trip.edit.ui.TripEditPresenterHolder
import trip.edit.ui.TripEditViewHolder
import trip.edit.ui.TripTagPresenterDelegate
import tripmodes.TripModeItem
import app.ui.TripEditDistanceBindingWrapper
import app.ui.TripEditLocationBindingWrapper
import java.util.Locale

class ViewHolderFactory(@JvmField val kind: Int) : (Any) -> Any? {

    /**
     * Builds the kind 4 instance, whose invoke wraps a TripMode in a TripModeItem.
     */
    constructor(vehicle: Vehicle) : this(4)

    /**
     * Dispatches on kind through a chain of checks in ascending order; any kind outside 0 to 28
     * falls through to the feature-row branch at the end. Every branch casts value without
     * checking, so the caller must pass exactly the type its kind expects.
     */
    override fun invoke(value: Any): Any? {
        // Builds the range row. Five icons, two text inputs, a seek bar and a label go into
        // EditTripBinding, while one ImageView and one TextView are only checked for presence.
        if (kind == 0) {
            val viewGroup = value as ViewGroup
            // Uses the parent only for its layout parameters and passes attachToRoot false,
            // because a RecyclerView attaches holder views itself and throws if a view already has
            // a parent.
            val view = LayoutInflater.from(viewGroup.context).inflate(2131558815, viewGroup, false)
            // Each required child is looked up before any binding is built. A layout missing one
            // of them therefore fails at once through missingView, rather than later with a null
            // field.
            val firstIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362787) ?: missingView(view, 2131362787)
            val secondIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362788) ?: missingView(view, 2131362788)
            val thirdIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362789) ?: missingView(view, 2131362789)
            val firstInput = ViewBindings.findChildViewById<EditText>(view, 2131362790) ?: missingView(view, 2131362790)
            val secondInput = ViewBindings.findChildViewById<EditText>(view, 2131362791) ?: missingView(view, 2131362791)
            val fourthIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362792) ?: missingView(view, 2131362792)
            // Assumes the inflated root is a ConstraintLayout; a layout with another root type
            // fails here with ClassCastException.
            val root = view as ConstraintLayout
            val fifthIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362796) ?: missingView(view, 2131362796)
            // The result is discarded: this child is checked for presence only, and the same holds
            // for every later lookup whose value is not kept.
            ViewBindings.findChildViewById<ImageView>(view, 2131362800) ?: missingView(view, 2131362800)
            val seekBar = ViewBindings.findChildViewById<SeekBar>(view, 2131362801) ?: missingView(view, 2131362801)
            val label = ViewBindings.findChildViewById<TextView>(view, 2131362802) ?: missingView(view, 2131362802)
            ViewBindings.findChildViewById<TextView>(view, 2131362803) ?: missingView(view, 2131362803)
            val b = EditTripBinding(root, firstIcon, secondIcon, thirdIcon, firstInput, secondInput, fourthIcon, fifthIcon, seekBar, label, 4)
            return RangeHolder(b)
        }

        // Builds the details row; every lookup in this branch is kept, and the result is a
        // LocationHolder.
        if (kind == 1) {
            val viewGroup = value as ViewGroup
            val view = LayoutInflater.from(viewGroup.context).inflate(2131558816, viewGroup, false)
            val titleText = ViewBindings.findChildViewById<TextView>(view, 2131362793) ?: missingView(view, 2131362793)
            val firstIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362794) ?: missingView(view, 2131362794)
            val secondIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362797) ?: missingView(view, 2131362797)
            val root = view as ConstraintLayout
            val firstText = ViewBindings.findChildViewById<TextView>(view, 2131362799) ?: missingView(view, 2131362799)
            val secondText = ViewBindings.findChildViewById<TextView>(view, 2131362804) ?: missingView(view, 2131362804)
            val thirdText = ViewBindings.findChildViewById<TextView>(view, 2131362805) ?: missingView(view, 2131362805)
            // The root view fills two slots of DetailsBinding, first as the binding root and again
            // in the fifth position.
            return LocationHolder(DetailsBinding(root, titleText, firstIcon, secondIcon, root, firstText, secondText, thirdText, 8))
        }

        // Constructs an ErrorHandler and drops it, then returns Unit so the caller still gets a
        // value of the function's type; value is not read.
        if (kind == 2) {
            ErrorHandler()
            return Unit
        }

        // Calls ErrorLogger.report with no arguments and ignores value.
        if (kind == 3) {
            ErrorLogger.report()
            return Unit
        }

        if (kind == 4) {
            val tripModeViewHolder = TripModeItem(value as TripMode)
            return tripModeViewHolder
        }

        // Wraps the incoming collection with v5.A_2.U and passes it, together with a
        // TagNameComparator, to v5.A_2.N.
        if (kind == 5) {
            val tagNameComparator = v5.A_2.N(
                TagNameComparator(),
                v5.A_2.U(value as Collection<*>)
            )
            return tagNameComparator
        }

        // Builds the trip-mode edit row. Three switches, four constraint containers and one text
        // input go into the FormBinding, while three TextViews are only checked for presence.
        if (kind == 6) {
            val viewGroup = value as ViewGroup
            val from = LayoutInflater.from(viewGroup.context)
            val view = from.inflate(2131558817, viewGroup, false)
            ViewBindings.findChildViewById<TextView>(view, 2131361924) ?: missingView(view, 2131361924)
            val firstSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, 2131363538) ?: missingView(view, 2131363538)
            val firstContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363539) ?: missingView(view, 2131363539)
            val secondSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, 2131363567) ?: missingView(view, 2131363567)
            ViewBindings.findChildViewById<TextView>(view, 2131363569) ?: missingView(view, 2131363569)
            val secondContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363575) ?: missingView(view, 2131363575)
            val input = ViewBindings.findChildViewById<EditText>(view, 2131363576) ?: missingView(view, 2131363576)
            val thirdContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363577) ?: missingView(view, 2131363577)
            val thirdSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, 2131363585) ?: missingView(view, 2131363585)
            ViewBindings.findChildViewById<TextView>(view, 2131363586) ?: missingView(view, 2131363586)
            val fourthContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363588) ?: missingView(view, 2131363588)
            // Unlike most layout branches, this layout's root must be a LinearLayout.
            val root = view as LinearLayout
            val binding = FormBinding(root, firstSwitch, firstContainer, secondSwitch, secondContainer, input, thirdContainer, thirdSwitch, fourthContainer, 7)
            return TripModeEditViewHolder(binding)
        }

        // Reads the data field of a MapHolder and substitutes an empty map for null, so callers
        // never receive null from this kind.
        if (kind == 7) {
            val binding = value as MapHolder
            // The cast does not check key and value types; only a non-null data value that is not
            // a Map fails here.
            val baseMap = binding.data as Map<*, *>?
            return baseMap ?: emptyMap<Any?, Any?>()
        }

        if (kind == 8) {
            val processPurchaseResponseDto = value as ProcessPurchaseResponseDto
            return processPurchaseResponseDto.isSuccess
        }

        // Builds the distance-editing row. Four lookups (a LinearLayout, an ImageView, a
        // TextInputLayout and a Barrier) only verify that the children exist. The kept views go
        // through FiveViewBinding and TripEditDistanceBindingWrapper into a TripEditViewHolder.
        if (kind == 9) {
            val viewGroup = value as ViewGroup
            val inflate = LayoutInflater.from(viewGroup.context)
            val bckDistanceDashboardWhiteTxt = inflate.inflate(2131558796, viewGroup, false)

            ViewBindings.findChildViewById<LinearLayout>(bckDistanceDashboardWhiteTxt, 2131362675)
                ?: missingView(bckDistanceDashboardWhiteTxt, 2131362675)

            val tripDateTxt = ViewBindings.findChildViewById<TextView>(bckDistanceDashboardWhiteTxt, 2131362742)
                ?: missingView(bckDistanceDashboardWhiteTxt, 2131362742)

            val tripDistanceTxt = ViewBindings.findChildViewById<TextView>(bckDistanceDashboardWhiteTxt, 2131362743)
                ?: missingView(bckDistanceDashboardWhiteTxt, 2131362743)

            ViewBindings.findChildViewById<ImageView>(bckDistanceDashboardWhiteTxt, 2131362763)
                ?: missingView(bckDistanceDashboardWhiteTxt, 2131362763)

            val distanceInput = ViewBindings.findChildViewById<AppCompatEditText>(bckDistanceDashboardWhiteTxt, 2131362764)
                ?: missingView(bckDistanceDashboardWhiteTxt, 2131362764)

            ViewBindings.findChildViewById<TextInputLayout>(bckDistanceDashboardWhiteTxt, 2131362765)
                ?: missingView(bckDistanceDashboardWhiteTxt, 2131362765)

            val root = bckDistanceDashboardWhiteTxt as ConstraintLayout

            // Kind 11 looks up the same child ID in its own layout. IDs are resolved inside each
            // inflated view, so the two lookups do not clash.
            val ivPen = ViewBindings.findChildViewById<ImageView>(bckDistanceDashboardWhiteTxt, 2131363370)
                ?: missingView(bckDistanceDashboardWhiteTxt, 2131363370)

            ViewBindings.findChildViewById<Barrier>(bckDistanceDashboardWhiteTxt, 2131363532)
                ?: missingView(bckDistanceDashboardWhiteTxt, 2131363532)

            return TripEditViewHolder(TripEditDistanceBindingWrapper(FiveViewBinding(root, tripDateTxt, tripDistanceTxt, distanceInput, ivPen, 20)))
        }

        // Builds the location-field row. Nine of its ten lookups are kept and passed, in lookup
        // order after the root, into EditTripBinding, the same class kind 0 fills with different
        // view types.
        if (kind == 10) {
            val viewGroup = value as ViewGroup
            val inflate = LayoutInflater.from(viewGroup.context)
            val view = inflate.inflate(2131558798, viewGroup, false)

            ViewBindings.findChildViewById<ImageView>(view, 2131362750) ?: missingView(view, 2131362750)

            val locationTxt = ViewBindings.findChildViewById<TextView>(view, 2131362752)
                ?: missingView(view, 2131362752)

            val locationContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362753)
                ?: missingView(view, 2131362753)

            val tvAddress = ViewBindings.findChildViewById<TextView>(view, 2131362755)
                ?: missingView(view, 2131362755)

            val searchInput = ViewBindings.findChildViewById<InstantAutoCompleteTextView>(view, 2131363366)
                ?: missingView(view, 2131363366)

            val hintTxt = ViewBindings.findChildViewById<TextView>(view, 2131363367)
                ?: missingView(view, 2131363367)

            val btnSearch = ViewBindings.findChildViewById<ImageView>(view, 2131363368)
                ?: missingView(view, 2131363368)

            val btnClear = ViewBindings.findChildViewById<ImageView>(view, 2131363369)
                ?: missingView(view, 2131363369)

            val iconMap = ViewBindings.findChildViewById<ImageView>(view, 2131363374)
                ?: missingView(view, 2131363374)

            val searchLocationAddressTxt = ViewBindings.findChildViewById<TextInputLayout>(view, 2131363375)
                ?: missingView(view, 2131363375)

            val root = view as ConstraintLayout
            return TripEditFieldViewHolder(TripEditLocationBindingWrapper(EditTripBinding(root, locationTxt, locationContainer, tvAddress, searchInput, hintTxt, btnSearch, btnClear, iconMap, searchLocationAddressTxt, 3)))
        }

        // Builds the location-tag row. Two lookups only verify presence, and the root, expand
        // icon, text input and clear control go into a ConstraintQuadBinding.
        if (kind == 11) {
            val viewGroup = value as ViewGroup
            val inflate = LayoutInflater.from(viewGroup.context)
            val trip_location_search = inflate.inflate(2131558799, viewGroup, false)

            val searchLocationIconExpand = ViewBindings.findChildViewById<ImageView>(trip_location_search, 2131363370)
                ?: missingView(trip_location_search, 2131363370)

            val autoLocationTxt = ViewBindings.findChildViewById<AppCompatEditText>(trip_location_search, 2131363371)
                ?: missingView(trip_location_search, 2131363371)

            ViewBindings.findChildViewById<TextInputLayout>(trip_location_search, 2131363372)
                ?: missingView(trip_location_search, 2131363372)

            val autoClearBtn = ViewBindings.findChildViewById<TextView>(trip_location_search, 2131363373)
                ?: missingView(trip_location_search, 2131363373)

            ViewBindings.findChildViewById<ImageView>(trip_location_search, 2131363641)
                ?: missingView(trip_location_search, 2131363641)

            return LocationTagViewHolder(ConstraintQuadBinding(trip_location_search as ConstraintLayout, searchLocationIconExpand, autoLocationTxt, autoClearBtn, 3))
        }

        // Same shape as kind 5, with TripEditPresenter.TagComparator in place of
        // TagNameComparator.
        if (kind == 12) {
            val dependenciesFactory = v5.A_2.N(
                TripEditPresenter.TagComparator(),
                v5.A_2.U(value as Collection<*>)
            )
            return dependenciesFactory
        }

        // Expects a Pair whose first item is the reference point and whose second is a list of
        // MotoLocationDet. The !! below throws NullPointerException if that list is null, and an
        // empty list gives an empty result.
        if (kind == 13) {
            val pair = value as Pair<*, *>
            val latLng = pair.first as LatLng
            val locations = pair.second as List<*>?
            // Pairs each location with its distance in metres from the given point
            return locations!!.map {
                val torraTro = (it as MotoLocationDet).torraTro
                // distanceBetween writes the distance into results[0] and, for an array of two or
                // more, the initial bearing into results[1]; only the distance is used. Example:
                // two points 0.01 degrees of latitude apart on the same meridian come out at about
                // 1.1 km.
                val results = FloatArray(2)
                Location.distanceBetween(torraTro.lat, torraTro.lng, latLng.latitude, latLng.longitude, results)
                // The Float distance is widened to Double, and LocationWithDistance receives the
                // location's torraTro rather than the MotoLocationDet itself.
                LocationWithDistance(torraTro, results[0].toDouble())
            }
        }

        // Unlike kinds 5 and 12, the list goes to v5.A_2.N directly, without passing through
        // v5.A_2.U first.
        if (kind == 14) {
            val params = v5.A_2.N(TripEditPresenter.MapItemNameComparator(), value as List<*>)
            return params
        }

        // Returns true for any argument; value is not cast, so its type does not matter.
        if (kind == 15) {
            return true
        }

        // Copies the array into a list of MotoLocationDet, failing with ClassCastException on any
        // other element type. Matches are then collected into a new ArrayList.
        if (kind == 16) {
            val mutableList = (value as Array<*>).map { it as MotoLocationDet }
            val startCoordinates = arrayListOf<MotoLocationDet>()

            for (item in mutableList) {
                // Keeps an entry only if its id is non-empty and its gas flag is false. Example:
                // ids a, empty and b with gas false, false and true keep only a. Kept items stay
                // in array order.
                if (item.torraTro.id.length > 0 && !item.torraTro.gas) {
                    startCoordinates.add(item)
                }
            }
            return startCoordinates
        }

        if (kind == 17) {
            return (value as Trip).isManual
        }
        if (kind == 18) {
            return (value as ItemImpl).value
        }
        if (kind == 19) {
            return TripEditRouter(value as BindingRaw, 2131952707)
        }
        // Unlike the branches that look views up by hand, this branch and kind 21 use the binding
        // class's own inflate with the inflater and parent.
        if (kind == 20) {
            val v = LayoutInflater.from((value as ViewGroup).context)
            return TripEditPresenterHolder(ImageInputBinding.inflate(v, value))
        }
        if (kind == 21) {
            val parent = value as ViewGroup
            return TripTagPresenterDelegate(FourViewBinding.inflate(LayoutInflater.from(parent.context), parent))
        }
        // Builds fresh kind 23 and kind 24 instances on each call to supply the ordering keys.
        // Every tag in the sorted result is then wrapped in a TagItem with the fixed second
        // argument 2, and an empty collection gives an empty list.
        if (kind == 22) {
            val tags = value as Collection<*>
            // Disabled tags last, then alphabetically by lower-cased name
            val sorted = v5.A_2.N(x5.a_2.a(ViewHolderFactory(23), ViewHolderFactory(24)), tags) as Iterable<Tag>
            return sorted.map { tag -> TagItem(tag, 2) }
        }
        // First key used by kind 22: true for a disabled tag and false for an enabled one.
        if (kind == 23) {
            return !(value as Tag).isEnabled
        }
        // Second key used by kind 22. Lower-casing makes names that differ only in letter case
        // compare equal, so Apple and apple fall together.
        if (kind == 24) {
            return (value as Tag).name.lowercase(Locale.getDefault())
        }
        // Returns true for both Failure and Retry results, and false only for Success.
        if (kind == 25) {
            return (value as ListenableWorker.Result) !is ListenableWorker.Result.Success
        }
        // Collects each vehicle's id, in list order and including duplicates, and passes that list
        // to v5.A_2.M; this kind returns whatever M returns.
        if (kind == 26) {
            val vehicleList = value as List<*>
            return v5.A_2.M(vehicleList.map { (it as Vehicle).id })
        }
        // Builds a row of three button-and-icon pairs. All six children are required and kept, the
        // root must be a ConstraintLayout, and the views are wrapped in a ButtonGroupBinding
        // inside a RootViewHolder.
        if (kind == 27) {
            val param = value as ViewGroup
            val view = LayoutInflater.from(param.context).inflate(2131558733, param, false)
            val firstButton = ViewBindings.findChildViewById<Button>(view, 2131361926) ?: missingView(view, 2131361926)
            val firstIcon = ViewBindings.findChildViewById<ImageView>(view, 2131361927) ?: missingView(view, 2131361927)
            val secondButton = ViewBindings.findChildViewById<Button>(view, 2131361928) ?: missingView(view, 2131361928)
            val secondIcon = ViewBindings.findChildViewById<ImageView>(view, 2131361929) ?: missingView(view, 2131361929)
            val thirdButton = ViewBindings.findChildViewById<Button>(view, 2131361930) ?: missingView(view, 2131361930)
            val thirdIcon = ViewBindings.findChildViewById<ImageView>(view, 2131361931) ?: missingView(view, 2131361931)
            val root = view as ConstraintLayout
            val m = ButtonGroupBinding(root, firstButton, firstIcon, secondButton, secondIcon, thirdButton, thirdIcon, 5)
            return RootViewHolder(m)
        }
        // Builds a holder around a LinearLayout that contains a RecyclerView. The root and the
        // list are handed to MultiTypeHolder along with the integer 29 and false, and that object
        // goes into MotoLocationViewHolder.
        if (kind == 28) {
            val parent = value as ViewGroup
            val from = LayoutInflater.from(parent.context)
            val view = from.inflate(2131558734, parent, false)
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131363159)
                ?: missingView(view, 2131363159)
            val root = view as LinearLayout
            val itemView = MultiTypeHolder(29, root, recyclerView, false)
            return MotoLocationViewHolder(itemView)
        }

        // Default branch for every kind not matched above, including any negative kind or one
        // above 28. It inflates the icon-and-text row, whose root must be a LinearLayout, and
        // wraps its three children in an IconTextRowBinding inside a FeatureRowViewHolder.
        val parent = value as ViewGroup
        val inflate = LayoutInflater.from(parent.context)
        val itemView = inflate.inflate(2131558735, parent, false)

        val tvText = ViewBindings.findChildViewById<TextView>(itemView, 2131363160) ?: missingView(itemView, 2131363160)

        val ivIcon = ViewBindings.findChildViewById<ImageView>(itemView, 2131363161) ?: missingView(itemView, 2131363161)

        val tvAddress = ViewBindings.findChildViewById<TextView>(itemView, 2131363162) ?: missingView(itemView, 2131363162)

        return FeatureRowViewHolder(IconTextRowBinding(itemView as LinearLayout, tvText, ivIcon, tvAddress, 1))
    }

    // Thrown like a generated view binding when a required child view is absent
    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
