/*
 * One function object whose kind, fixed at construction, picks one of 30 branches in invoke: kinds
 * 0 to 28 and a catch-all for every other number. The input must already be the type that branch
 * casts to, otherwise the cast throws ClassCastException. Kinds 0 to 5 work on role, permission,
 * unit and Boolean values. Kinds 6 to 21 build import-screen view holders from the view that a_2.g
 * returns for a layout and its parent. Kinds 22 to 26 handle vehicle arrays and errors, and the
 * rest test text or a tracking status. Because the result is Any?, each caller must cast it back
 * to the type its kind produces.
 */
package app.userroles

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.a_2
import androidx.viewbinding.ViewBindings
import app.R
import app.binding.AutoCompleteRowBinding
import app.binding.ButtonPanelBinding
import app.binding.DoubleLayoutBinding
import app.binding.HeaderBinding
import app.binding.TextPairBinding
import app.binding.TextPairWithTitleBinding
import app.controls.ButtonGroupBinding
import app.forms.FragmentBinding
import app.fuel.FuelCategories
import app.zentavel.ImportColumnViewHolder
import app.zentavel.ImportEntryFieldViewHolder
import app.zentavel.ImportFilePickViewHolder
import app.zentavel.ImportInfoViewHolder
import app.zentavel.ImportNewTargetViewHolder
import app.zentavel.ImportPlaceholderViewHolder
import app.zentavel.ImportSource
import app.zentavel.ImportSourceViewHolder
import app.zentavel.ImportTargetViewHolder
import app.zentavel.ImportTypeViewHolder
import app.zentavel.ImportUnitsViewHolder
import app.zentavel.ImportVehicleViewHolder
import app.zentavel.ImportYesNoViewHolder
import app.panels.ActionPanelBinding
import app.user.identity.ErrorHandler
import app.rows.FourViewBinding
import app.tracking.TrackingStatus
import app.tracking.TripCoordinator
import app.ui.MultiViewHolder
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Notification
import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView
import pl.taltaza.motolog.common.dal.userrole.UserRole
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * Function whose behaviour is selected by [kind]: role and permission checks,
 * import view holder factories and vehicle list mappers.
 */
class ViewMapper(val kind: Int) : (Any?) -> Any? {
    /**
     * kind is read on every call and never changes, so one instance always runs the same branch;
     * the class holds no other state between calls.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // This is the same flag that VehicleRolesViewModel.getUserRoleSingle maps from the
            // current role stream; a null input fails the cast instead of giving false.
            0 -> {
                val userRole = input as UserRole
                var DEFAULT_VALUE = VehicleRolesViewModel.DEFAULT_VALUE
                return userRole.hasUnlimitedTrips
            }

            // Reads the reminder access flag from a UserRole; any other input type throws
            // ClassCastException.
            1 -> {
                val userRole = input as UserRole
                var DEFAULT_VALUE = VehicleRolesViewModel.DEFAULT_VALUE
                return userRole.hasReminderMainAccess
            }

            // The cast rejects any input that is not a Boolean; the returned object is a new Any
            // and does not depend on the input's value.
            2 -> {
                input as Boolean
                return Any()
            }

            // The result is read straight from the Permission's isWrite flag.
            3 -> {
                val permission = input as Permission
                return permission.isWrite
            }

            // Turns the stored unit text into a FuelQuantityUnit through fromString; how unknown
            // text is handled is decided by that method.
            4 -> {
                val value = input as String
                return FuelCategories.FuelQuantityUnit.fromString(value)
            }

            // Passes a Boolean through unchanged; the cast still throws for null or any other
            // type, so this kind also works as a type check.
            5 -> {
                return input as Boolean
            }

            // Import entry field row: the confirm button is the only child view the binding needs,
            // so its lookup is the only one here that can throw.
            6 -> {
                val parent = input as ViewGroup
                // a_2.g is given the layout, the parent twice and false; the view it returns is
                // searched for children and then cast to ConstraintLayout as the binding root.
                var v = a_2.g(parent, R.layout.import_entry_field, parent, false)
                var id = R.id.confirmButton
                // The elvis throw names the missing view by its resource name, so a layout without
                // confirmButton fails with a clear message before a null can reach
                // ButtonPanelBinding.
                var confirmButton = ViewBindings.findChildViewById<Button>(v, id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(v.getResources().getResourceName(id))
                    )
                return ImportEntryFieldViewHolder(
                    ButtonPanelBinding(
                        v as ConstraintLayout,
                        confirmButton,
                        3
                    )
                )
            }

            // Import column row: six child views must exist and are looked up one by one in nested
            // ifs. Only columnInput, columnInputLayout, fieldInput and fieldInputLayout reach
            // FragmentBinding; the two option images are only checked for presence, yet a missing
            // one still throws.
            7 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_column, parent, false)
                var v = v2 as ConstraintLayout
                // id is reassigned just before each lookup, so after a failed lookup it still
                // holds the ID that was not found, and the message at the end names exactly that
                // view.
                var id = R.id.columnInput
                var columnInput = ViewBindings.findChildViewById<ShowAllAutoCompleteTextView>(v2, id)
                if (columnInput != null) {
                    id = R.id.columnInputLayout
                    var columnInputLayout = ViewBindings.findChildViewById<TextInputLayout>(v2, id)
                    if (columnInputLayout != null) {
                        id = R.id.fieldInput
                        var fieldInput = ViewBindings.findChildViewById<ShowAllAutoCompleteTextView>(v2, id)
                        if (fieldInput != null) {
                            id = R.id.fieldInputLayout
                            var fieldInputLayout = ViewBindings.findChildViewById<TextInputLayout>(v2, id)
                            if (fieldInputLayout != null) {
                                id = R.id.fieldInputOption1
                                var fieldInputOption1 = ViewBindings.findChildViewById<ImageView>(v2, id)
                                if (fieldInputOption1 != null) {
                                    id = R.id.fieldInputOption2
                                    var fieldInputOption2 = ViewBindings.findChildViewById<ImageView>(v2, id)
                                    if (fieldInputOption2 != null) {
                                        // The root ConstraintLayout is passed twice, followed by
                                        // the four input views in lookup order and the integer 7.
                                        return ImportColumnViewHolder(
                                            FragmentBinding(
                                                v,
                                                v,
                                                columnInput,
                                                columnInputLayout,
                                                fieldInput,
                                                fieldInputLayout,
                                                7
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup returned null; for example, if columnInput and
                // columnInputLayout exist but fieldInput does not, id equals R.id.fieldInput and
                // the message names that resource.
                var resName = "Missing required view with ID: ".plus(
                    v2.getResources().getResourceName(id)
                )
                throw NullPointerException(resName)
            }

            // Import column source row: four child views are required, but only inputView goes
            // into AutoCompleteRowBinding; inputLayout and both option images just have to be
            // present.
            8 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_column_source, parent, false)
                var v = v2 as ConstraintLayout
                var id = R.id.input
                var inputView = ViewBindings.findChildViewById<ShowAllAutoCompleteTextView>(v2, id)
                if (inputView != null) {
                    id = R.id.inputLayout
                    var inputLayout = ViewBindings.findChildViewById<TextInputLayout>(v2, id)
                    if (inputLayout != null) {
                        id = R.id.inputOption1
                        var inputOption1 = ViewBindings.findChildViewById<ImageView>(v2, id)
                        if (inputOption1 != null) {
                            id = R.id.inputOption2
                            var inputOption2 = ViewBindings.findChildViewById<ImageView>(v2, id)
                            if (inputOption2 != null) {
                                return ImportTypeViewHolder(AutoCompleteRowBinding(v, v, inputView, 1))
                            }
                        }
                    }
                }
                // As in kind 7, id names the first missing view, checked in the order input,
                // inputLayout, inputOption1, inputOption2.
                var resName = "Missing required view with ID: ".plus(
                    v2.getResources().getResourceName(id)
                )
                throw NullPointerException(resName)
            }

            // Needs a Context, since ImportSource builds the default info message from it; a
            // ViewGroup or any other input throws at the cast.
            9 -> {
                return ImportSource.getDefaultInfoMessage(input as Context)
            }

            // Import summary: here the root is cast to LinearLayout, not ConstraintLayout, so that
            // cast throws if the layout's root ever changes to another type.
            10 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_summary, parent, false)
                var v = v2 as LinearLayout
                var id = R.id.importedRow
                var importedRow = ViewBindings.findChildViewById<TextView>(v2, id)
                if (importedRow != null) {
                    id = R.id.skippedRow
                    var skippedRow = ViewBindings.findChildViewById<TextView>(v2, id)
                    if (skippedRow != null) {
                        // importedRow and skippedRow go into FourViewBinding in that order, with
                        // the root passed twice.
                        return ImportSourceViewHolder(
                            FourViewBinding(
                                v, v,
                                importedRow, skippedRow,
                                27
                            )
                        )
                    }
                }
                // If importedRow exists but skippedRow does not, id is R.id.skippedRow by the time
                // this message is built.
                var resName = "Missing required view with ID: ".plus(
                    v2.getResources().getResourceName(id)
                )
                throw NullPointerException(resName)
            }

            // Import target field: the layout's root is itself a TextView, so there are no
            // children to look up.
            11 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_target_field, parent, false)
                // Throws with the bare text rootView when no view comes back, before the TextView
                // cast is tried.
                if (v2 == null) {
                    throw NullPointerException("rootView")
                }
                var textView = v2 as TextView
                // The same TextView serves as both the root and the text view of TextPairBinding.
                var rootView = textView
                return ImportTargetViewHolder(TextPairBinding(rootView, textView, 0))
            }

            // Import summary field: only the title TextView is required.
            12 -> {
                val parent = input as ViewGroup
                var v = a_2.g(parent, R.layout.import_summary_field, parent, false)
                var id = R.id.title
                var title = ViewBindings.findChildViewById<TextView>(v, id)
                if (title != null) {
                    // MultiViewHolder wraps the HeaderBinding here with no second argument; kind
                    // 15 passes an extra 0.
                    return MultiViewHolder(HeaderBinding(v as ConstraintLayout, title, 4))
                } else {
                    var resName = "Missing required view with ID: ".plus(
                        v.getResources().getResourceName(id)
                    )
                    throw NullPointerException(resName)
                }
            }

            // Import summary row: both label and value must exist, and the root is cast only after
            // both are found, so a missing child is reported before any cast failure.
            13 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_summary_row, parent, false)
                var id = R.id.summaryLabel
                var summaryLabel = ViewBindings.findChildViewById<TextView>(v2, id)
                if (summaryLabel != null) {
                    id = R.id.summaryValue
                    var summaryValue = ViewBindings.findChildViewById<TextView>(v2, id)
                    if (summaryValue != null) {
                        var v = v2 as ConstraintLayout
                        return MultiViewHolder(TextPairWithTitleBinding(v, summaryLabel, summaryValue, 0))
                    }
                }
                // With summaryLabel missing the message names R.id.summaryLabel; with only
                // summaryValue missing it names R.id.summaryValue.
                var resName = "Missing required view with ID: ".plus(
                    v2.getResources().getResourceName(id)
                )
                throw NullPointerException(resName)
            }

            // Import info panel: button, title, value and description are all required, and all
            // four go into ActionPanelBinding in that order.
            14 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_info, parent, false)
                var id = R.id.infoButton
                var infoButton = ViewBindings.findChildViewById<Button>(v2, id)
                if (infoButton != null) {
                    id = R.id.infoTitle
                    var infoTitle = ViewBindings.findChildViewById<TextView>(v2, id)
                    if (infoTitle != null) {
                        id = R.id.infoValue
                        var infoValue = ViewBindings.findChildViewById<TextView>(v2, id)
                        if (infoValue != null) {
                            id = R.id.infoDescription
                            var infoDescription = ViewBindings.findChildViewById<TextView>(v2, id)
                            if (infoDescription != null) {
                                return ImportInfoViewHolder(
                                    ActionPanelBinding(
                                        v2 as ConstraintLayout,
                                        infoButton, infoTitle, infoValue, infoDescription,
                                        15
                                    )
                                )
                            }
                        }
                    }
                }
                // The lookups run button, title, value, description, so the first missing one in
                // that order is the one reported.
                var resName = "Missing required view with ID: ".plus(
                    v2.getResources().getResourceName(id)
                )
                throw NullPointerException(resName)
            }

            // Import summary title: same shape as kind 12 but with the summaryTitle view, the
            // integer 5 in HeaderBinding and an extra 0 passed to MultiViewHolder.
            15 -> {
                val parent = input as ViewGroup
                var v = a_2.g(parent, R.layout.import_summary_title, parent, false)
                var id = R.id.summaryTitle
                var summaryTitle = ViewBindings.findChildViewById<TextView>(v, id)
                if (summaryTitle != null) {
                    return MultiViewHolder(HeaderBinding(v as ConstraintLayout, summaryTitle, 5), 0)
                } else {
                    var resName = "Missing required view with ID: ".plus(
                        v.getResources().getResourceName(id)
                    )
                    throw NullPointerException(resName)
                }
            }

            // Import file pick: same shape as kind 6, with one required confirm button, but a
            // different layout and holder and the integer 4 instead of 3.
            16 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_file_pick, parent, false)
                var id = R.id.confirmButton
                var confirmButton = ViewBindings.findChildViewById<Button>(v2, id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            v2.getResources().getResourceName(id)
                        )
                    )
                return ImportFilePickViewHolder(
                    ButtonPanelBinding(v2 as ConstraintLayout, confirmButton, 4)
                )
            }

            // Import units row: one TextView and two Spinners, base unit then distance unit, all
            // passed to FourViewBinding with the root.
            17 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_units, parent, false)
                var id = R.id.units
                var units = ViewBindings.findChildViewById<TextView>(v2, id)
                if (units != null) {
                    id = R.id.baseUnit
                    var baseUnit = ViewBindings.findChildViewById<Spinner>(v2, id)
                    if (baseUnit != null) {
                        id = R.id.distUnit
                        var distUnit = ViewBindings.findChildViewById<Spinner>(v2, id)
                        if (distUnit != null) {
                            return ImportUnitsViewHolder(
                                FourViewBinding(
                                    v2 as ConstraintLayout,
                                    units, baseUnit, distUnit,
                                    28
                                )
                            )
                        }
                    }
                }
                // The message names units, baseUnit or distUnit, whichever lookup failed first.
                var resName = "Missing required view with ID: ".plus(
                    v2.getResources().getResourceName(id)
                )
                throw NullPointerException(resName)
            }

            // Import placeholder: same root-is-the-TextView shape as kind 11, but passes 1 instead
            // of 0 to TextPairBinding.
            18 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_placeholder, parent, false)
                if (v2 == null) {
                    throw NullPointerException("rootView")
                }
                var textView = v2 as TextView
                var rootView = textView
                return ImportPlaceholderViewHolder(TextPairBinding(rootView, textView, 1))
            }

            // Import yes/no row: needs the yesNoInput Spinner and the inputTitle TextView, both
            // handed to ButtonGroupBinding.
            19 -> {
                val parent = input as ViewGroup
                var Companion = ImportYesNoViewHolder.Companion
                var v2 = a_2.g(parent, R.layout.import_yes_no, parent, false)
                var id = R.id.yesNoInput
                var yesNoInput = ViewBindings.findChildViewById<Spinner>(v2, id)
                if (yesNoInput != null) {
                    id = R.id.inputTitle
                    var inputTitle = ViewBindings.findChildViewById<TextView>(v2, id)
                    if (inputTitle != null) {
                        return ImportYesNoViewHolder(
                            ButtonGroupBinding(
                                v2 as ConstraintLayout,
                                yesNoInput, inputTitle,
                                6
                            )
                        )
                    }
                }
                // The message names yesNoInput if the spinner is missing, otherwise inputTitle.
                var resName = "Missing required view with ID: ".plus(
                    v2.getResources().getResourceName(id)
                )
                throw NullPointerException(resName)
            }

            // Import new target: titleText must exist, but the binding takes only the root layout,
            // passed twice.
            20 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_new_target, parent, false)
                var layout = v2 as ConstraintLayout
                var id = R.id.titleText
                var titleText = ViewBindings.findChildViewById<TextView>(v2, id)
                if (titleText != null) {
                    return ImportNewTargetViewHolder(
                        DoubleLayoutBinding(
                            layout,
                            layout,
                            0
                        )
                    )
                } else {
                    // Reached only when titleText is absent; by then the root cast above has
                    // already succeeded.
                    var resName = "Missing required view with ID: ".plus(
                        v2.getResources().getResourceName(id)
                    )
                    throw NullPointerException(resName)
                }
            }

            // Import vehicle picker: selectVehicleText is required and, unlike in kind 20, is
            // passed to the binding together with the root layout twice.
            21 -> {
                val parent = input as ViewGroup
                var v2 = a_2.g(parent, R.layout.import_vehicle, parent, false)
                var layout = v2 as ConstraintLayout
                var id = R.id.selectVehicleText
                var selectVehicleText = ViewBindings.findChildViewById<TextView>(v2, id)
                if (selectVehicleText != null) {
                    return ImportVehicleViewHolder(
                        ButtonGroupBinding(
                            layout, layout, selectVehicleText, 7
                        )
                    )
                } else {
                    var resName = "Missing required view with ID: ".plus(
                        v2.getResources().getResourceName(id)
                    )
                    throw NullPointerException(resName)
                }
            }

            // The Throwable is only cast and never read; whatever the error, the result is a new
            // default Vehicle.
            22 -> {
                input as Throwable
                var FLAGS = VehicleRepository.FLAGS
                return Vehicle()
            }

            // Keeps only vehicles whose idValid is true, in array order. For example, [A valid, B
            // invalid, C valid] gives [A, C], and an empty array gives an empty list. Any element
            // that is not a Vehicle throws.
            23 -> {
                val args = input as Array<*>
                var FLAGS = VehicleRepository.FLAGS
                var dst = ArrayList<Vehicle>()
                for (element in args) {
                    var vehicle = element as Vehicle
                    if (vehicle.idValid) {
                        dst.add(vehicle)
                    }
                }
                return dst
            }

            // Returns Unit for any Throwable, and nothing is rethrown.
            24 -> {
                input as Throwable
                var FLAGS = VehicleRepository.FLAGS
                ErrorHandler()
                return Unit
            }

            // Same result as kind 22: any Throwable maps to a new default Vehicle.
            25 -> {
                input as Throwable
                var FLAGS = VehicleRepository.FLAGS
                return Vehicle()
            }

            // Like kind 23, but each element is an RxJava Notification. getValue is null for error
            // and completion notifications, so those are dropped along with vehicles whose idValid
            // is false.
            26 -> {
                val vehicleNotifications = input as Array<*>
                var FLAGS = VehicleRepository.FLAGS
                var dst = ArrayList<Vehicle>()
                for (element in vehicleNotifications) {
                    var notification = element as Notification<*>
                    var vehicle = notification.value as Vehicle?
                    if (vehicle != null && vehicle.idValid) {
                        dst.add(vehicle)
                    }
                }
                return dst
            }

            // True only for non-empty text; length is counted without trimming, so "" gives false
            // and " " gives true.
            27 -> {
                val text = input as String
                var INSTANCE = TripCoordinator.DEFAULT_INDEX
                return (text.length > 0)
            }

            // Same non-empty test as kind 27, with no trimming.
            28 -> {
                val text = input as String
                var INSTANCE = TripCoordinator.DEFAULT_INDEX
                return (text.length > 0)
            }

            else -> {
                // Every kind outside 0 to 28, for example 29 or -1, lands here and expects a
                // TrackingStatus.
                val trackingStatus = input as TrackingStatus
                var INSTANCE = TripCoordinator.DEFAULT_INDEX
                // True for RUNNING_READY, RUNNING and PAUSED_READY, false for any other status;
                // the array is built anew on each call.
                return trackingStatus in arrayOf<TrackingStatus>(
                    TrackingStatus.RUNNING_READY,
                    TrackingStatus.RUNNING,
                    TrackingStatus.PAUSED_READY
                )
            }
        }
    }
}
