/*
 * Turns one integer selector into a single-argument function, so a caller can pass
 * `BindingFactory(n)` wherever an `(Any) -> Any?` is expected. invoke dispatches on the kind fixed
 * at construction. Some kinds take a parent ViewGroup, inflate a row layout, find its child views
 * by id, and wrap them in a binding and then a view holder or delegate. Others turn collections of
 * tags into sorted lists or TagItem rows, and the rest read or negate a boolean flag. Kinds 17 and
 * 22 build their comparators from further BindingFactory instances (18/19 and 23/24), so those
 * kinds depend on each other. The only state is kind, so one instance can serve any number of
 * calls.
 */
package app.reminder.ui

import pl.taltaza.motolog.app.R

import app.bill.edit.BillEditTitleViewHolder
import app.bill.edit.BillItemViewHolder
import app.bill.edit.CategoryViewHolder
import app.bill.edit.PresenterViewHolder
import app.bill.edit.ProSpinnerViewHolder
import app.bill.edit.ReminderEditViewHolder
import app.bill.edit.RevenueTagDelegate
import app.bill.edit.TagFragmentDelegate
import app.bill.edit.TagItem
import app.bill.edit.TagNameComparator
import app.bill.edit.ValueInputViewHolder
import app.bill.edit.VehicleTagDelegate
import app.bill3.BillDetail
import app.binding.HeaderBinding
import app.binding.ImageInputBinding
import app.binding.SearchFieldBinding
import app.form.FormBinding
import app.input.ValueInputBinding
import optional.OptionalValue
import app.views.FourViewBinding
import app.recycler.ListItem
import app.task2.FiveViewBinding
import app.ui.BillEditTitleBindingWrapper
import java.util.Locale
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView
import pl.taltaza.motolog.common.dal.userrole.UserRole
import pl.taltaza.motolog.common.model.tag.Tag
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout

// One function object per [kind]: view holder factories, list mappers and sort keys.
class BindingFactory(private val kind: Int) : (Any) -> Any? {
    /**
     * Each branch casts input to the type it expects without checking it first, so an input of the
     * wrong type throws ClassCastException rather than returning null; any kind without a branch
     * of its own, including negative ones, needs a Boolean.
     */
    override fun invoke(input: Any): Any? {
        return when (kind) {
            0 -> {
                // A role maps straight to its reminder access flag;
                // ReminderRepository.observeSyncAllowed reads the same property from each role it
                // receives.
                return (input as UserRole).hasReminderMainAccess
            }

            1 -> {
                // A null value is replaced by an empty map, so the result is non-null; a present
                // value is returned as is, whatever its type.
                return (input as OptionalValue).value ?: emptyMap<Any, Any>()
            }

            2 -> {
                // With attachToRoot false, the parent supplies only the context and layout
                // parameters; the inflated row is returned unattached and the caller attaches it.
                val inflate = LayoutInflater.from((input as ViewGroup).context).inflate(R.layout.item_tag,
                        input, false)
                val heading: TextView? = ViewBindings.findChildViewById(inflate, R.id.title)
                // title is the only child this layout must contain; the exception names its
                // resource, so a layout lacking it can be traced.
                if (heading == null) {
                    throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.title)}")
                }
                // The cast requires item_tag's top view to be a ConstraintLayout; any other root
                // throws ClassCastException here.
                val inflate2 = HeaderBinding(inflate as ConstraintLayout, heading, 0)
                return CategoryViewHolder(inflate2)
            }

            3 -> {
                val inflate3 = LayoutInflater.from((input as ViewGroup).context).inflate(R.layout.item_reminder_vehicle_edit,
                        input, false)
                // missingId is set before each lookup, so when a lookup returns null the throw at
                // the end of this branch names the first id that was not found. For example, if
                // vehicleTitleInput is found but vehicleDetailsInput is not, missingId is
                // vehicleDetailsInput when the throw runs.
                var missingId = R.id.vehicleTitleInput
                val vehicleTitleInput: EditText? = ViewBindings.findChildViewById(inflate3, R.id.vehicleTitleInput)
                if (vehicleTitleInput != null) {
                    missingId = R.id.vehicleDetailsInput
                    val vehicleDetailsInput: EditText? = ViewBindings.findChildViewById(inflate3, R.id.vehicleDetailsInput)
                    if (vehicleDetailsInput != null) {
                        missingId = R.id.vehicleDetailsLabel
                        // vehicleDetailsLabel must exist, but it is only checked and is not passed
                        // to the binding.
                        if (ViewBindings.findChildViewById<TextView>(inflate3, R.id.vehicleDetailsLabel) != null) {
                            missingId = R.id.vehicleIcon
                            val vehicleIcon: ImageView? = ViewBindings.findChildViewById(inflate3, R.id.vehicleIcon)
                            if (vehicleIcon != null) {
                                missingId = R.id.vehicleTypeInput
                                val vehicleTypeInput: EditText? = ViewBindings.findChildViewById(inflate3, R.id.vehicleTypeInput)
                                if (vehicleTypeInput != null) {
                                    // The binding takes the root, then title, details, icon and
                                    // type, in that order.
                                    val inflate4 = FiveViewBinding(inflate3 as ConstraintLayout, vehicleTitleInput,
                                            vehicleDetailsInput, vehicleIcon, vehicleTypeInput, 11)
                                    return BillItemViewHolder(inflate4)
                                }
                            }
                        }
                    }
                }
                // Runs only when one of the lookups above returned null; getResourceName turns
                // missingId into a readable resource name for the message.
                throw NullPointerException("Missing required view with ID: ${inflate3.resources.getResourceName(missingId)}")
            }

            4 -> {
                val inflate5 = LayoutInflater.from((input as ViewGroup).context).inflate(R.layout.item_reminder_edit,
                        input, false)
                // The same first-missing-id pattern as kind 3, here over nine required children of
                // item_reminder_edit.
                var missingId = R.id.datePicker
                val datePicker: ShowAllAutoCompleteTextView? = ViewBindings.findChildViewById(inflate5, R.id.datePicker)
                if (datePicker != null) {
                    missingId = R.id.dateClear
                    val dateClear: ImageView? = ViewBindings.findChildViewById(inflate5, R.id.dateClear)
                    if (dateClear != null) {
                        missingId = R.id.intervalLayout
                        val intervalLayout: TextInputLayout? = ViewBindings.findChildViewById(inflate5, R.id.intervalLayout)
                        if (intervalLayout != null) {
                            missingId = R.id.intervalPicker
                            val intervalPicker: InstantAutoCompleteTextView? = ViewBindings.findChildViewById(inflate5, R.id.intervalPicker)
                            if (intervalPicker != null) {
                                missingId = R.id.intervalClear
                                val intervalClear: ImageView? = ViewBindings.findChildViewById(inflate5, R.id.intervalClear)
                                if (intervalClear != null) {
                                    missingId = R.id.tagsLayout
                                    val tagLayout: TextInputLayout? = ViewBindings.findChildViewById(inflate5, R.id.tagsLayout)
                                    if (tagLayout != null) {
                                        // The root is cast only after the first six children are
                                        // found, so a layout that lacks one of them throws
                                        // NullPointerException before any ClassCastException can
                                        // occur.
                                        val root = inflate5 as ConstraintLayout
                                        missingId = R.id.dateIcon
                                        val dateIcon: ImageView? = ViewBindings.findChildViewById(inflate5, R.id.dateIcon)
                                        if (dateIcon != null) {
                                            missingId = R.id.intervalIcon
                                            val intervalIcon: ImageView? = ViewBindings.findChildViewById(inflate5, R.id.intervalIcon)
                                            if (intervalIcon != null) {
                                                missingId = R.id.tagsIcon
                                                // tagsIcon must exist but is left out of the
                                                // FormBinding.
                                                if (ViewBindings.findChildViewById<ImageView>(inflate5, R.id.tagsIcon) != null) {
                                                    // FormBinding receives the root and eight of the
                                                    // nine checked children.
                                                    val inflate6 = FormBinding(root, datePicker, dateClear,
                                                            intervalLayout, intervalPicker, intervalClear, tagLayout,
                                                            dateIcon, intervalIcon, 3)
                                                    return ReminderEditViewHolder(inflate6)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ${inflate5.resources.getResourceName(missingId)}")
            }

            5 -> {
                val inflate13 = LayoutInflater.from((input as ViewGroup).context).inflate(R.layout.item_bill_edit_switches,
                        input, false)
                var missingId = R.id.alertToggle
                // The alert toggle is a Spinner; alertSetting, checked next, must exist but is not
                // kept.
                val alertToggle: Spinner? = ViewBindings.findChildViewById(inflate13, R.id.alertToggle)
                if (alertToggle != null) {
                    missingId = R.id.alertSetting
                    if (ViewBindings.findChildViewById<ImageView>(inflate13, R.id.alertSetting) != null) {
                        missingId = R.id.alertDescription
                        val alertDescription: TextView? = ViewBindings.findChildViewById(inflate13, R.id.alertDescription)
                        if (alertDescription != null) {
                            val root = inflate13 as ConstraintLayout
                            missingId = R.id.labelPro
                            val labelPro: TextView? = ViewBindings.findChildViewById(inflate13, R.id.labelPro)
                            if (labelPro != null) {
                                // root is passed both as the first argument and again as the
                                // fourth, so the binding holds four distinct views.
                                val inflate14 = FiveViewBinding(root, alertToggle, alertDescription, root, labelPro, 12)
                                // Kinds 5 and 13 both produce a ProSpinnerViewHolder, each from a
                                // different layout.
                                return ProSpinnerViewHolder(inflate14)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ${inflate13.resources.getResourceName(missingId)}")
            }

            6 -> {
                val view = LayoutInflater.from((input as ViewGroup).context).inflate(R.layout.item_bill_edit_value,
                        input, false)
                // Eight children are required; unitLayout, prefixIcon and suffixLayout are only
                // checked, and the other five are passed to ValueInputBinding with the root.
                var missingId = R.id.unitPicker
                val unitPicker: InstantAutoCompleteTextView? = ViewBindings.findChildViewById(view, R.id.unitPicker)
                if (unitPicker != null) {
                    missingId = R.id.unitLayout
                    if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.unitLayout) != null) {
                        missingId = R.id.valueRow
                        val valueRow: LinearLayout? = ViewBindings.findChildViewById(view, R.id.valueRow)
                        if (valueRow != null) {
                            missingId = R.id.valueEditText
                            val valueEditText: AppCompatEditText? = ViewBindings.findChildViewById(view, R.id.valueEditText)
                            if (valueEditText != null) {
                                missingId = R.id.valueLayout
                                val valueLayout: TextInputLayout? = ViewBindings.findChildViewById(view, R.id.valueLayout)
                                if (valueLayout != null) {
                                    missingId = R.id.prefixIcon
                                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.prefixIcon) != null) {
                                        missingId = R.id.editText
                                        val editText: AppCompatEditText? = ViewBindings.findChildViewById(view, R.id.editText)
                                        if (editText != null) {
                                            missingId = R.id.suffixLayout
                                            if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.suffixLayout) != null) {
                                                // valueEditText and editText are two separate
                                                // AppCompatEditText views, so the order of these
                                                // arguments matters.
                                                val binding = ValueInputBinding(view as ConstraintLayout, unitPicker,
                                                        valueRow, valueEditText, valueLayout, editText, 4)
                                                return ValueInputViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
            }

            // Kinds 7 (NumberFormatter.format("1", value)) and 8 (the ProVersionItem row with its
            // separator) are selected by no caller; the classes they named exist nowhere, so they
            // fall to the else branch.

            9 -> {
                // toList copies the elements into a new list, so later changes to the input
                // collection do not appear in the result; an empty collection gives an empty list.
                return (input as Collection<*>).toList()
            }

            10 -> {
                // Same conversion as kind 9.
                return (input as Collection<*>).toList()
            }

            // Tags are ordered by name (TagNameComparator).
            11 -> {
                // sortedWith is stable, so tags that TagNameComparator treats as equal keep their
                // input order.
                return (input as Collection<Tag>).sortedWith(TagNameComparator())
            }

            // Kind 12 (the action card row, ActionCardViewHolder) is selected by no caller and its
            // classes exist nowhere; it falls to the else branch.

            13 -> {
                // The result is only cast to ConstraintLayout once the layout has been inflated
                // into the given parent's context.
                val inflate19 = LayoutInflater.from((input as ViewGroup).context).inflate(R.layout.item_spinner_pro,
                        input, false)
                // Unlike kinds 4 and 5, the root is cast before any lookup, so a root of another
                // type fails before any missing id is checked.
                val root = inflate19 as ConstraintLayout
                var missingId = R.id.spinnerIcon
                // spinnerIcon and proIcon must exist but are only checked; proSpinner, proGroup
                // and proLabel go into the binding.
                if (ViewBindings.findChildViewById<ImageView>(inflate19, R.id.spinnerIcon) != null) {
                    missingId = R.id.proSpinner
                    val proSpinner: Spinner? = ViewBindings.findChildViewById(inflate19, R.id.proSpinner)
                    if (proSpinner != null) {
                        missingId = R.id.proIcon
                        if (ViewBindings.findChildViewById<ImageView>(inflate19, R.id.proIcon) != null) {
                            missingId = R.id.proGroup
                            val proGroup: Group? = ViewBindings.findChildViewById(inflate19, R.id.proGroup)
                            if (proGroup != null) {
                                missingId = R.id.proLabel
                                val proLabel: TextView? = ViewBindings.findChildViewById(inflate19, R.id.proLabel)
                                if (proLabel != null) {
                                    // root fills both the first and the second argument.
                                    val inflate20 = FiveViewBinding(root, root, proSpinner, proGroup, proLabel, 13)
                                    return ProSpinnerViewHolder(inflate20)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ${inflate19.resources.getResourceName(missingId)}")
            }

            14 -> {
                val inflate22 = LayoutInflater.from((input as ViewGroup).context).inflate(R.layout.item_bill_edit_title,
                        input, false)
                // prefixIcon and suffixLayout must exist, but editText is the only child kept.
                var missingId = R.id.prefixIcon
                if (ViewBindings.findChildViewById<ImageView>(inflate22, R.id.prefixIcon) != null) {
                    missingId = R.id.editText
                    val editText: AppCompatEditText? = ViewBindings.findChildViewById(inflate22, R.id.editText)
                    if (editText != null) {
                        missingId = R.id.suffixLayout
                        if (ViewBindings.findChildViewById<TextInputLayout>(inflate22, R.id.suffixLayout) != null) {
                            // The SearchFieldBinding is wrapped in BillEditTitleBindingWrapper
                            // before it reaches the view holder.
                            val inflate23 = SearchFieldBinding(inflate22 as ConstraintLayout, editText, 0)
                            val inflate24 = BillEditTitleBindingWrapper(inflate23)
                            return BillEditTitleViewHolder(inflate24)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ${inflate22.resources.getResourceName(missingId)}")
            }

            15 -> {
                // Here inflation and any lookup of child views happen inside
                // ImageInputBinding.inflate, so this branch has no missing-id handling of its own.
                val inflate25 = ImageInputBinding.inflate(LayoutInflater.from((input as ViewGroup).context), input)
                return PresenterViewHolder(inflate25)
            }

            16 -> {
                val inflate26 = FourViewBinding.inflate(LayoutInflater.from((input as ViewGroup).context), input)
                // Kinds 16 and 21 inflate the same binding type and differ only in the delegate
                // that wraps it; kinds 15 and 20 do the same with ImageInputBinding.
                return VehicleTagDelegate(inflate26)
            }

            17 -> {
                // Sorts by kind 18's key (!isEnabled, and false orders before true, so enabled
                // tags come first), then by kind 19's lowercase name. Example: enabled "b",
                // disabled "a", enabled "A" give keys (false,"b"), (true,"a"), (false,"a") and
                // sort to enabled "A", enabled "b", disabled "a". Each tag is then wrapped as
                // TagItem(tag, 0). The casts to (Tag) -> Comparable hold because invoke accepts
                // Any and these kinds return Boolean and String.
                return (input as Collection<Tag>).sortedWith(
                        compareBy(
                                BindingFactory(18) as (Tag) -> Comparable<*>?,
                                BindingFactory(19) as (Tag) -> Comparable<*>?
                        )
                ).map({ it -> TagItem(it, 0) })
            }

            18 -> {
                // Negated so that, as a sort key, enabled tags (false) come before disabled ones
                // (true).
                return !(input as Tag).isEnabled
            }

            19 -> {
                // Lowercasing makes the name key ignore case; because it uses the device's default
                // locale, the same names can compare differently on different devices, such as
                // dotted and dotless i under Turkish rules.
                return (input as Tag).name.lowercase(Locale.getDefault())
            }

            20 -> {
                val inflate28 = ImageInputBinding.inflate(LayoutInflater.from((input as ViewGroup).context), input)
                return TagFragmentDelegate(inflate28)
            }

            21 -> {
                val inflate29 = FourViewBinding.inflate(LayoutInflater.from((input as ViewGroup).context), input)
                return RevenueTagDelegate(inflate29)
            }

            22 -> {
                // Same ordering as kind 17, with kinds 23 and 24 as keys; the only difference in
                // the result is the second TagItem argument, 1 instead of 0.
                return (input as Collection<Tag>).sortedWith(
                        compareBy(
                                BindingFactory(23) as (Tag) -> Comparable<*>?,
                                BindingFactory(24) as (Tag) -> Comparable<*>?
                        )
                ).map({ it -> TagItem(it, 1) })
            }

            23 -> {
                // First sort key for kind 22; enabled tags sort first.
                return !(input as Tag).isEnabled
            }

            24 -> {
                // Second sort key for kind 22, compared only between tags with the same enabled
                // state.
                return (input as Tag).name.lowercase(Locale.getDefault())
            }

            25 -> {
                // true for a bill whose revenue flag is false, and false for a revenue bill.
                return !(input as BillDetail).bill.revenue
            }

            26 -> {
                // Gives the same result as kind 25.
                return !(input as BillDetail).bill.revenue
            }

            27 -> {
                // Kind 27 negates its input, while the else branch returns it unchanged: true
                // gives false here and true there.
                return !(input as Boolean)
            }

            // Kind 28 (bills to BillListItem rows, or the empty-list TintedTextItem) is selected by no
            // caller here; the bill timeline does the same in app.bill.timeline.BindingLambda.

            else -> {
                // Any kind with no branch of its own ends here, so its input must be a Boolean;
                // any other type throws ClassCastException. Null cannot reach this point because
                // input is a non-null Any.
                return (input as Boolean)
            }
        }
    }
}
