/*
 * Maps one untyped argument to one result by switching on the integer kind fixed at construction,
 * so each instance acts as a single-purpose function that can be passed wherever a one-argument
 * function over Any? is expected. Some branches project or convert a model object, such as a
 * vehicle, fuel entry, user role, icon or fill type. Others shape lists for display: fuel types,
 * trip modes, note records and limits taken across a list. The rest look up required child views
 * by ID, check their types and wrap them in binding and holder objects. No state is kept between
 * calls: kind is the only field, read once per call, and each result depends only on the argument
 * and the objects the branch builds.
 */
package app.fuel2

import android.content.Context
import android.view.ViewGroup
import androidx.work.ListenableWorker
import binding.FillItemBinding
import app.binding.TextPairBinding
import app.detail.NoteListItem
import app.dispatch.DispatchFunction
import app.ralveria.FillDetRecord
import app.ralveria.FuelEntryWithCalc
import app.ui.fill.FillItemHolder
import app.fuel.FuelCategories
import app.ui.gasstation.GasStationViewHolder
import icons.NamedIcon
import app.ui.items.TintedTextItem
import app.trip.EditTripBinding
import app.tripmode.TripModeRepository
import app.trips.SortComparator
import app.ui.MultiViewHolder
import app.ui.SettingsItem
import pl.taltaza.motolog.app.ui.trip.view.TripViewModelFactory
import pl.taltaza.motolog.common.dal.userrole.UserRole
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.allelio.AlleLio
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/*
 * Several small functions merged into one class; [kind] selects which one [invoke] runs.
 */
class FunctionDispatcher(@JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * The casts to List<FillDetRecord>, List<TripMode> and List<AlleLio> only check that p0
     * is a List. Element types are not verified, so a list holding the wrong elements fails later,
     * where an element is first used, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        // Each branch first casts p0 to the one type it expects, so pairing a kind with the wrong
        // argument throws at that cast. Every cast is to a non-null type, so a null argument
        // throws in every branch. The when is an expression, and the last expression of a branch
        // block is what invoke returns. Any kind other than 0 to 28, negatives included, reaches
        // the else branch. That branch needs a UserRole and returns true when rolesWithSourceSet
        // has zero or one element, and false for two or more.
        return when (kind) {
            // The Boolean picks between exactly two modes: true gives MILEAGE and false gives
            // DISTANCE.
            0 -> if (p0 as Boolean) DistanceInputMode.MILEAGE else DistanceInputMode.DISTANCE
            // Returns the vehicle's currency symbol property unchanged. Kind 4 returns the same
            // property.
            1 -> (p0 as Vehicle).currencyIsoSymbol
            // A strict comparison: 3 and above give true, while 2, 1, 0 and any negative value
            // give false.
            2 -> (p0 as Int) > 2
            3 -> {
                // Only the List type is checked here. What the elements are only matters to
                // DispatchFunction(15), which receives each one in the mapping below.
                val fuelTypesUsedMost = p0 as List<*>
                // The sequence map is lazy, and toList runs DispatchFunction(15) once per element.
                // usedMost therefore keeps the input order and has the same size as the input, so
                // an empty input gives an empty usedMost.
                val usedMost = fuelTypesUsedMost.asSequence().map(DispatchFunction(15)).toList()
                // Candidates come from FuelType.values() in declaration order, and filter keeps
                // that order. The appended tail is ordered by enum declaration, not by usage. An
                // enum value is dropped when its fuelTypeSymbol equals any value that
                // DispatchFunction(16) yields for an element of usedMost. The membership test
                // rebuilds and scans that mapped sequence once per enum value, so the cost grows
                // with the number of fuel types times the number of used entries. With an empty
                // input nothing is dropped, and the result is every FuelType in declaration order.
                val missingTypes = FuelCategories.FuelType.values().filter { fuelType ->
                    fuelType.fuelTypeSymbol !in usedMost.asSequence().map(DispatchFunction(16))
                }
                // most used fuel types first, then every type not among them
                usedMost + missingTypes
            }
            4 -> (p0 as Vehicle).currencyIsoSymbol
            // For a ViewGroup argument, builds an EditViewHolder around the root view returned by
            // the call below and the children found inside it.
            5 -> {
                val group = p0 as ViewGroup
                val view = androidx.datastore.preferences.protobuf.a_2.g(group, 2131558530, group, false)
                // findChildViewById returns null when no child of the root has the ID. The elvis
                // operator turns that null into a NullPointerException whose message names the
                // resource, so a layout that lacks any listed ID fails here, when the holder is
                // created. An ID that exists but whose view has another type throws
                // ClassCastException at the as.
                val view1 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362426) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362426)}")
                val view2 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362427) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362427)}")
                // The result of this lookup is not kept. The line only requires that the view
                // exists and is an ImageView, and the lookups on the guideline and first text view
                // further down work the same way.
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362428) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362428)}")
                val view3 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362429) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362429)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362747) as androidx.constraintlayout.widget.Guideline? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362747)}")
                // The root itself must be a ConstraintLayout or this cast throws. It runs after
                // the first lookups, so a missing child among them is reported before a wrong root
                // type.
                val layout = view as androidx.constraintlayout.widget.ConstraintLayout
                // The seek bar is passed to the binding between view3 and the five text views.
                val bar = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363032) as android.widget.SeekBar? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363032)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363513) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363513)}")
                val view4 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363519) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363519)}")
                val view5 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363520) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363520)}")
                val view6 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363521) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363521)}")
                val view7 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363522) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363522)}")
                val view8 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363523) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363523)}")
                // Arguments are positional and must follow EditTripBinding's constructor order:
                // root, three images, the seek bar, then view4 to view8. The trailing 2 is passed
                // through unchanged. Swapping two views of the same type still compiles but binds
                // the wrong widgets.
                EditViewHolder(EditTripBinding(layout, view1, view2, view3, bar, view4, view5, view6, view7, view8, 2))
            }
            // Unwraps the item and returns its value with no conversion.
            6 -> (p0 as ValueItem).value
            // Kinds 7, 8 and 9 share the same mapping and return the same result for the same
            // argument.
            7, 8, 9 -> {
                val fillUpType = p0 as FillType
                // Scans FillUpType.values() in declaration order and returns the first constant
                // whose fillUpType equals the argument. If several constants share that FillType,
                // the earliest declared wins. If none matches, FULL is returned, so this branch
                // never yields null.
                FillUpType.values().firstOrNull { it.fillUpType == fillUpType } ?: FillUpType.FULL
            }
            // The argument must be a Context, and the label text comes from FillTextProvider.
            10 -> FillTextProvider.getLabelText(p0 as Context)
            // Same pattern as kind 10, returning the text for quantity and total.
            11 -> FillTextProvider.getQuantityAndTotalText(p0 as Context)
            // Same pattern as kind 10, returning the text for price and total.
            12 -> FillTextProvider.getPriceAndTotalText(p0 as Context)
            13 -> {
                // The cast is the only check. A non-Throwable argument throws here, and any
                // Throwable gives Unit.
                p0 as Throwable
                Unit
            }
            14 -> {
                // Like kind 13, this branch needs a Throwable and returns Unit. The message and
                // toString calls do not change the result.
                val error = p0 as Throwable
                error.message
                error.toString()
                Unit
            }
            15 -> {
                // The coordinates are only type-checked. For any TripCoords the branch returns a
                // successful ListenableWorker.Result, whatever the coordinates hold.
                p0 as TripCoords
                ListenableWorker.Result.success()
            }
            16 -> {
                // The cast checks only that p0 is a List; each element is handed to NoteListItem
                // as it stands.
                val fillDetRecList = p0 as List<FillDetRecord>
                // Both lists are typed List<Any> so that the settings header, the note items and
                // the empty-state item can be joined in one list.
                val header: List<Any> = listOf(SettingsItem())
                // Makes one NoteListItem per record, in input order. Three records give a final
                // list of four items: the header plus three notes.
                val recordItems: List<Any> = fillDetRecList.map { NoteListItem(it) }
                // header first, then the records or an empty-state item
                header + recordItems.ifEmpty { listOf(TintedTextItem(2131952727, 2131099789, 2130970029)) }
            }
            // sortedWith returns a new list and leaves the input unreordered. The order is
            // whatever SortComparator(3) defines, and equal elements keep their input order
            // because the sort is stable.
            17 -> (p0 as List<TripMode>).sortedWith(SortComparator(3))
            // Filtering runs before sorting, so the mode whose id equals "DEFAULT_TRIP_MODE_ID"
            // exactly, case included, never reaches the comparator. All other modes, duplicates
            // included, are kept and ordered by TripModeComparator. An empty input, or one holding
            // only the default mode, gives an empty list.
            18 -> (p0 as List<TripMode>).filter { it.id != "DEFAULT_TRIP_MODE_ID" }.sortedWith(TripModeRepository.TripModeComparator())
            19 -> {
                // Builds the key by joining the name and the resource ID with no separator. For
                // example, a name of "car" with an iconResId of 7 gives "car7".
                val icon = p0 as NamedIcon
                "${icon.name}${icon.iconResId}"
            }
            // Returns the entry held by the wrapper and drops the wrapper itself.
            20 -> (p0 as FuelEntryWithCalc).entry
            21 -> {
                val fuelEntry = p0 as FuelEntry
                // The price is read once and multiplied by the quantity. For example, a quantity
                // of 40.0 at a price of 1.5 gives 60.0, which is returned.
                val price = fuelEntry.price
                // Only a product above zero is used. A zero quantity or zero price, or a negative
                // product, makes the branch return the entry's tc value instead.
                val total = fuelEntry.quantity * price
                if (total > 0.0) total else fuelEntry.tc
            }
            // Returns the vehicle's id property.
            22 -> (p0 as Vehicle).id
            23 -> {
                // Follows the pattern of kind 5 on a larger layout. Every listed ID must exist
                // with the cast type, or creating the holder throws. Only the views stored in
                // layout, viewN and groupN are passed to FillItemBinding.
                val group = p0 as ViewGroup
                val view = androidx.datastore.preferences.protobuf.a_2.g(group, 2131558522, group, false)
                // These three image lookups only check that the views exist; their results are not
                // passed on.
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362043) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362043)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362044) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362044)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362045) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362045)}")
                // view1 starts the run of stored views. The number in each name gives its position
                // in the FillItemBinding argument list at the end of the branch.
                val view1 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362046) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362046)}")
                val view2 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362047) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362047)}")
                val view3 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362048) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362048)}")
                val view4 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362049) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362049)}")
                val view5 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362050) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362050)}")
                val view6 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362051) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362051)}")
                val view7 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362052) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362052)}")
                val view8 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362053) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362053)}")
                val view9 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362054) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362054)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362055) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362055)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362056) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362056)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362057) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362057)}")
                val view10 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362058) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362058)}")
                val view11 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362059) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362059)}")
                val view12 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362060) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362060)}")
                val view13 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362061) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362061)}")
                val view14 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362062) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362062)}")
                val view15 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362063) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362063)}")
                val view16 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362064) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362064)}")
                val view17 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362065) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362065)}")
                val view18 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362066) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362066)}")
                // This lookup and the two after it only check their views; view19 below is the
                // next stored one.
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362113) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362113)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362114) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362114)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362115) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362115)}")
                val view19 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362116) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362116)}")
                // The root must be a ConstraintLayout or this cast throws. Because the cast sits
                // in the middle of the lookups, a missing earlier child is reported first.
                val layout = view as androidx.constraintlayout.widget.ConstraintLayout
                // The guidelines, barriers and the first group that follow only have to exist with
                // their cast types. None of them is passed to the binding.
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362161) as androidx.constraintlayout.widget.Guideline? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362161)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362162) as androidx.constraintlayout.widget.Guideline? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362162)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362163) as androidx.constraintlayout.widget.Guideline? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362163)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362164) as androidx.constraintlayout.widget.Guideline? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362164)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362173) as androidx.constraintlayout.widget.Barrier? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362173)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362239) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362239)}")
                val view20 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362240) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362240)}")
                val view21 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362241) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362241)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362328) as androidx.constraintlayout.widget.Barrier? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362328)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362329) as androidx.constraintlayout.widget.Barrier? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362329)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362330) as androidx.constraintlayout.widget.Barrier? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362330)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362457) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362457)}")
                // group1 and group2 are kept and passed right after view21, before the image views
                // view22 to view24.
                val group1 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362458) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362458)}")
                val group2 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362459) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362459)}")
                val view22 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362460) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362460)}")
                val view23 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362461) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362461)}")
                val view24 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362462) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362462)}")
                val view25 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362463) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362463)}")
                val view26 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362464) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362464)}")
                val view27 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362465) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362465)}")
                val view28 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362466) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362466)}")
                val view29 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362467) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362467)}")
                val view30 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362468) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362468)}")
                val view31 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362469) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362469)}")
                val view32 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362470) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362470)}")
                val view33 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362471) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362471)}")
                val view34 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362472) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362472)}")
                val view35 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362473) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362473)}")
                val view36 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362474) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362474)}")
                val view37 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362475) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362475)}")
                val view38 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362476) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362476)}")
                val view39 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362477) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362477)}")
                val view40 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362478) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362478)}")
                val view41 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362479) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362479)}")
                val view42 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362480) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362480)}")
                val view43 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362481) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362481)}")
                val view44 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362482) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362482)}")
                val view45 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362483) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362483)}")
                val view46 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362484) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362484)}")
                val view47 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362485) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362485)}")
                val view48 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362486) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362486)}")
                val view49 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362487) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362487)}")
                val view50 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362488) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362488)}")
                val view51 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362489) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362489)}")
                val view52 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362490) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362490)}")
                val view53 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362491) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362491)}")
                val view54 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362492) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362492)}")
                val view55 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362493) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362493)}")
                val view56 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362494) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362494)}")
                val view57 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362495) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362495)}")
                // group3 is kept and passed between view57 and view58.
                val group3 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362497) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362497)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362498) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362498)}")
                val view58 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362523) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362523)}")
                // group4 is kept and passed between view58 and view59.
                val group4 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362539) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362539)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362540) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362540)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362541) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362541)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362542) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362542)}")
                val view59 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362543) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362543)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362628) as androidx.constraintlayout.widget.Barrier? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362628)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362730) as androidx.constraintlayout.widget.Guideline? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362730)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362732) as androidx.constraintlayout.widget.Guideline? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362732)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362733) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362733)}")
                val view60 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362735) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362735)}")
                val view61 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362736) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362736)}")
                // group5 is kept and passed between view61 and view62.
                val group5 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362854) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362854)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362855) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362855)}")
                val view62 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362857) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362857)}")
                val view63 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362936) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362936)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362937) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362937)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362938) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362938)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362939) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362939)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362940) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362940)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362941) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362941)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362942) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362942)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362943) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362943)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362944) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362944)}")
                val view64 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362945) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362945)}")
                val view65 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362946) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362946)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362947) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362947)}")
                val view66 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362948) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362948)}")
                val view67 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362949) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362949)}")
                val view68 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362950) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362950)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362951) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362951)}")
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362952) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362952)}")
                val view69 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362953) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362953)}")
                val view70 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362954) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362954)}")
                val view71 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362955) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362955)}")
                val view72 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362956) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362956)}")
                val view73 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362957) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362957)}")
                val view74 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362958) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362958)}")
                val view75 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362959) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362959)}")
                val view76 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362960) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362960)}")
                // group6 is kept and passed just before view77, the last argument.
                val group6 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362980) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362980)}")
                // The FrameLayout only has to exist; its result is not kept.
                androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363231) as android.widget.FrameLayout? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363231)}")
                val view77 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363252) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363252)}")
                // FillItemBinding's arguments are positional: the root comes first, then the
                // stored views and groups in the order of their numbered names. Many neighbours
                // share a type, so swapping two of them still compiles but wires the wrong widget
                // to a field. Any change to the lookups must keep this list in step.
                FillItemHolder(
                    FillItemBinding(
                        layout, view1, view2, view3, view4, view5, view6, view7,
                        view8, view9, view10, view11, view12, view13, view14,
                        view15, view16, view17, view18, view19, view20, view21,
                        group1, group2, view22, view23, view24, view25, view26,
                        view27, view28, view29, view30, view31, view32, view33,
                        view34, view35, view36, view37, view38, view39, view40,
                        view41, view42, view43, view44, view45, view46, view47,
                        view48, view49, view50, view51, view52, view53, view54,
                        view55, view56, view57, group3, view58, group4, view59,
                        view60, view61, group5, view62, view63, view64, view65,
                        view66, view67, view68, view69, view70, view71, view72,
                        view73, view74, view75, view76, group6, view77
                    )
                )
            }
            24 -> {
                // For a ViewGroup argument, builds a GasStationViewHolder. Every lookup below is
                // required to exist with its cast type, including the two EditText fields.
                val group = p0 as ViewGroup
                val view = androidx.datastore.preferences.protobuf.a_2.g(group, 2131558561, group, false)
                val view1 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362499) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362499)}")
                val view2 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362500) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362500)}")
                // The EditText lookups fail with ClassCastException if the view with that ID is a
                // plain TextView or some other type.
                val text = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362501) as android.widget.EditText? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362501)}")
                val group1 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362502) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362502)}")
                val text1 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362503) as android.widget.EditText? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362503)}")
                val view3 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362504) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362504)}")
                val view4 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362505) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362505)}")
                val view5 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362506) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362506)}")
                val view6 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362507) as android.widget.ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362507)}")
                // The root must be a ConstraintLayout. It is cast after the first lookups, so a
                // missing child among them is reported first.
                val layout = view as androidx.constraintlayout.widget.ConstraintLayout
                val group2 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362509) as androidx.constraintlayout.widget.Group? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362509)}")
                val view7 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362510) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362510)}")
                val view8 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362511) as android.widget.TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362511)}")
                // layout is passed twice, first and eleventh, and the remaining arguments are
                // positional in the order the views were looked up. TripViewModelFactory's
                // constructor must match this order.
                GasStationViewHolder(TripViewModelFactory(layout, view1, view2, text, group1, text1, view3, view4, view5, view6, layout, group2, view7, view8))
            }
            25 -> {
                val group = p0 as ViewGroup
                // The returned root is checked for null before use, and the NullPointerException
                // carries the message "rootView".
                val rootView = androidx.datastore.preferences.protobuf.a_2.g(group, 2131558644, group, false)
                if (rootView == null) throw NullPointerException("rootView")
                // The root itself must be a TextView, and it is passed to TextPairBinding for both
                // of its view slots, along with 2.
                val textView = rootView as android.widget.TextView
                MultiViewHolder(TextPairBinding(textView, textView, 2))
            }
            26 -> {
                // The cast checks only that p0 is a List; the elements are read as AlleLio values
                // only when their limits are compared.
                val alleLio = p0 as List<AlleLio>
                // Takes the largest pdfReportTripLimit across the list. For example, limits of 5
                // and 20 give 20, and an empty list gives the default of 10. On a tie, maxByOrNull
                // picks the first of the tied elements, but the returned value is the same.
                alleLio.maxByOrNull { it.pdfReportTripLimit }?.pdfReportTripLimit ?: 10L
            }
            // Returns the role's hasBillMainAccess flag unchanged.
            27 -> (p0 as UserRole).hasBillMainAccess
            28 -> {
                val alleLio = p0 as List<AlleLio>
                // Same rule as kind 26, applied to recurringExpenseLimit. Limits of 2 and 6 give
                // 6, and an empty list gives the default of 3.
                alleLio.maxByOrNull { it.recurringExpenseLimit }?.recurringExpenseLimit ?: 3L
            }
            else -> (p0 as UserRole).rolesWithSourceSet.size <= 1
        }
    }
}
