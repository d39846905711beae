/*
 * Acts as a function object whose behaviour is fixed by the case index given at construction.
 * invoke casts its single argument to the type that case expects, so a wrong argument fails with
 * ClassCastException. Cases 0 to 4, 6 and 17 to 19 inflate a row layout detached from the given
 * parent and check that the required children exist. They then build a binding and return a view
 * holder around it, or throw NullPointerException naming the first absent child. The other cases
 * are small converters for display settings, titles, vehicle modes, tags, sets, dates and finance
 * entries.
 */
package app.changephone2

import app.activity.VehicleSelection.VehicleSelectionMode
import app.binding.ActionRowBinding
import app.binding.DoubleLayoutBinding
import app.binding.FormButtonBinding
import app.binding.InputButtonBinding
import app.consumers.AutoCompleteRowBinding
import app.layouts.ButtonGroupBinding
import app.screen.FinanceEntry
import app.task2.FiveViewBinding
import app.temporal.DateAdjusters
import app.temporal.DateUnit
import app.time.DateTime
import app.ui.AutoCompleteRowWrapper
import app.ui.MultiViewHolder
import app.ui.settings.DisplaySettingsElem
import app.ui.settings.DisplaySettingsElemItem
import app.ui.settings.DisplaySettingsType
import app.ui.settings.DisplaySettingsViewHolder
import app.ui.settings.ElementTransform
import app.ui.settings.GroupOrder
import app.ui.settings.ItemOrder
import app.ui.settings.PhoneAuthCodeStatusHolder
import app.ui.settings.ShowLabelsItem
import app.ui.settings.TagNameMapper
import app.ui.settings.TripDisplaySettingsHolder
import app.ui.settings.TripPromptHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.common.model.tag.Tag

/**
 * caseIndex is read on every call; values above 28 or below 0 take the final branch.
 */
class ItemBinderFactory(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(parent0: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val parent = parent0 as ViewGroup
                // attachToRoot is false, so the view is returned detached and the parent only
                // supplies layout parameters.
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.change_phone_number_changed_or_error_item, parent, false)
                // missingId is moved forward to each ID just before that ID is checked, so a null
                // lookup leaves the exception naming that child. For example, if the button is
                // found but the text view is not, missingId already holds the text view's ID.
                var missingId = 2131362106
                val button = ViewBindings.findChildViewById<Button>(view, 2131362106)
                if (button != null) {
                    missingId = 2131362107
                    val textView = ViewBindings.findChildViewById<TextView>(view, 2131362107)
                    if (textView != null) {
                        // The root is cast only after both children are found, so a missing child
                        // is reported before a wrong root type.
                        val layout = view as ConstraintLayout
                        val binding = ActionRowBinding(layout, button, textView, 0)
                        return ChangePhoneNumberViewHolder(binding)
                    }
                }
                // getResourceName turns the numeric ID into its package:type/entry name for the
                // message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val parent = parent0 as ViewGroup
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.change_phone_send_current_enter_code_item, parent, false)
                // Here missingId starts at the last ID checked, and each failing branch overwrites
                // it with the ID it looked for. A missing TextInputLayout falls through with the
                // initial value.
                var missingId = 2131362102
                val editText = ViewBindings.findChildViewById<AppCompatEditText>(view, 2131362099)
                if (editText != null) {
                    val button = ViewBindings.findChildViewById<Button>(view, 2131362100)
                    if (button != null) {
                        val textView = ViewBindings.findChildViewById<TextView>(view, 2131362101)
                        if (textView != null) {
                            // The TextInputLayout must exist but is not passed into the binding.
                            if (ViewBindings.findChildViewById<TextInputLayout>(view, 2131362102) != null) {
                                val layout = view as ConstraintLayout
                                val binding = FormButtonBinding(layout, editText, button, textView, 0)
                                return ChangePhoneSendCurrentEnterCodeViewHolder(binding)
                            }
                        } else {
                            missingId = 2131362101
                        }
                    } else {
                        missingId = 2131362100
                    }
                } else {
                    missingId = 2131362099
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> {
                val parent = parent0 as ViewGroup
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.change_phone_send_new_enter_code_item, parent, false)
                // Same lookups and failure reporting as case 1, but in a different layout; the
                // binding gets 1 as its last argument and goes to PhoneNumberInputHolder.
                var missingId = 2131362102
                val editText = ViewBindings.findChildViewById<AppCompatEditText>(view, 2131362099)
                if (editText != null) {
                    val button = ViewBindings.findChildViewById<Button>(view, 2131362100)
                    if (button != null) {
                        val textView = ViewBindings.findChildViewById<TextView>(view, 2131362101)
                        if (textView != null) {
                            if (ViewBindings.findChildViewById<TextInputLayout>(view, 2131362102) != null) {
                                val layout = view as ConstraintLayout
                                val binding = FormButtonBinding(layout, editText, button, textView, 1)
                                return PhoneNumberInputHolder(binding)
                            }
                        } else {
                            missingId = 2131362101
                        }
                    } else {
                        missingId = 2131362100
                    }
                } else {
                    missingId = 2131362099
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            3 -> {
                val parent = parent0 as ViewGroup
                // The layout is named by its raw resource ID rather than an R.layout constant, as
                // in the later view-inflating cases.
                val view = LayoutInflater.from(parent.context).inflate(2131558472, parent, false)
                // Uses case 0's forward-moving missingId, over three children.
                var missingId = 2131362103
                val editText = ViewBindings.findChildViewById<AppCompatEditText>(view, 2131362103)
                if (editText != null) {
                    missingId = 2131362104
                    val button = ViewBindings.findChildViewById<Button>(view, 2131362104)
                    if (button != null) {
                        missingId = 2131362105
                        // Checked for presence only; the binding holds just the edit text and
                        // button.
                        if (ViewBindings.findChildViewById<TextInputLayout>(view, 2131362105) != null) {
                            val layout = view as ConstraintLayout
                            val binding = InputButtonBinding(layout, editText, button, 1)
                            return PhoneNumberActionHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            4 -> {
                val parent = parent0 as ViewGroup
                val view = LayoutInflater.from(parent.context).inflate(2131558512, parent, false)
                // Cast before any lookup, so a root of another type throws ClassCastException even
                // when children are also missing.
                val layout = view as ConstraintLayout
                var missingId = 2131363632
                // The two Guidelines and the LinearLayout are required, but none of them is stored
                // in the binding.
                if (ViewBindings.findChildViewById<Guideline>(view, 2131363631) != null) {
                    val firstImage = ViewBindings.findChildViewById<ImageView>(view, 2131363632)
                    if (firstImage != null) {
                        missingId = 2131363633
                        val textView = ViewBindings.findChildViewById<TextView>(view, 2131363633)
                        if (textView != null) {
                            missingId = 2131363634
                            val secondImage = ViewBindings.findChildViewById<ImageView>(view, 2131363634)
                            if (secondImage != null) {
                                missingId = 2131363635
                                val thirdImage = ViewBindings.findChildViewById<ImageView>(view, 2131363635)
                                if (thirdImage != null) {
                                    // If this check fails, the else replaces the third image's ID
                                    // with the LinearLayout's ID before falling through.
                                    if (ViewBindings.findChildViewById<LinearLayout>(view, 2131363636) != null) {
                                        missingId = 2131363637
                                        if (ViewBindings.findChildViewById<Guideline>(view, 2131363637) != null) {
                                            val binding = FiveViewBinding(layout, firstImage, textView, secondImage, thirdImage, 14)
                                            return PhoneAuthCodeStatusHolder(binding)
                                        }
                                    } else {
                                        missingId = 2131363636
                                    }
                                }
                            }
                        }
                    }
                } else {
                    missingId = 2131363631
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            5 -> {
                // Generic types are erased, so the cast only checks for a List; a wrong element
                // type fails later inside groupBy.
                val tripReportColumns = parent0 as List<DisplaySettingsElem>
                val extraItems = listOf(ShowLabelsItem())
                // groupBy yields one list per distinct visible value, so the map has at most two
                // keys and none for empty input. An empty list therefore yields just the
                // ShowLabelsItem.
                val isNonDefaultMap = tripReportColumns.groupBy(DisplaySettingsElem::visible)
                // Columns whose flag is false get sorted; the others keep their order.
                val groups = isNonDefaultMap.mapValues { (isVisible, elements) ->
                    if (isVisible) elements else elements.sortedWith(ElementTransform())
                }.toList().sortedWith(GroupOrder()).flatMap { it.second }
                // GroupOrder only orders the whole groups. The final ItemOrder sort decides where
                // the ShowLabelsItem lands and, being stable, keeps the group order between items
                // it ranks equal.
                val parsed = groups.map(::DisplaySettingsElemItem).plus(extraItems).sortedWith(ItemOrder())
                return parsed
            }
            6 -> {
                val parent = parent0 as ViewGroup
                val view = LayoutInflater.from(parent.context).inflate(2131558513, parent, false)
                val layout = view as ConstraintLayout
                var missingId = 2131362231
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362231) != null) {
                    missingId = 2131362232
                    val switchView = ViewBindings.findChildViewById<SwitchCompat>(view, 2131362232)
                    if (switchView != null) {
                        missingId = 2131362233
                        if (ViewBindings.findChildViewById<TextView>(view, 2131362233) != null) {
                            // The root layout is passed twice, and the image and text view are
                            // checked but not stored.
                            val binding = ButtonGroupBinding(layout, layout, switchView, 4)
                            return DisplaySettingsViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            7 -> {
                // Cases 7 to 11 differ only in which DisplaySettingsType title they read for the
                // given Context.
                val object_ = parent0 as (Context)

                return DisplaySettingsType.nameTitle(object_)
            }
            8 -> {
                val object_ = parent0 as (Context)

                return DisplaySettingsType.tripTitle(object_)
            }
            9 -> {
                val object_ = parent0 as (Context)

                return DisplaySettingsType.costTitle(object_)
            }
            10 -> {
                val object_ = parent0 as (Context)

                return DisplaySettingsType.slashedTitle(object_)
            }
            11 -> {
                val object_ = parent0 as (Context)

                return DisplaySettingsType.dateTitle(object_)
            }
            12 -> {
                val object_ = parent0 as (VehicleSelectionMode)

                // True only for ADD_OR_REMOVE and REPLACE, and every other mode gives false; case
                // 13 repeats the same test.
                return setOf(
                        VehicleSelectionMode.ADD_OR_REMOVE,
                        VehicleSelectionMode.REPLACE
                ).contains(object_)
            }
            13 -> {
                val object_ = parent0 as (VehicleSelectionMode)

                return setOf(
                        VehicleSelectionMode.ADD_OR_REMOVE,
                        VehicleSelectionMode.REPLACE
                ).contains(object_)
            }
            14 -> {
                val object_ = parent0 as (Collection<Tag>)

                // Duplicate names are kept, and TagNameMapper alone sets the order; an empty
                // collection gives an empty list.
                return object_
                .map { it.name }
                .sortedWith(TagNameMapper())
            }
            15 -> {
                val object_ = parent0 as (Set<*>)

                // Elements are joined in the set's iteration order using toString, so a set of 2
                // and 5 gives "2, 5"; case 16 does the same.
                return object_.joinToString(separator = ", ")
            }
            16 -> {
                val object_ = parent0 as (Set<*>)

                return object_.joinToString(separator = ", ")
            }
            17 -> {
                val parent = parent0 as ViewGroup
                val view = LayoutInflater.from(parent.context).inflate(2131558834, parent, false)
                val layout = view as ConstraintLayout
                // The LinearLayout check is the only one without an else branch, so missingId
                // starts at its ID, and every earlier failure overwrites it.
                var missingId = 2131363636
                val textView = ViewBindings.findChildViewById<TextView>(view, 2131363454)
                if (textView != null) {
                    val autoComplete = ViewBindings.findChildViewById<InstantAutoCompleteTextView>(view, 2131363455)
                    if (autoComplete != null) {
                        val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, 2131363456)
                        if (inputLayout != null) {
                            val firstImage = ViewBindings.findChildViewById<ImageView>(view, 2131363457)
                            if (firstImage != null) {
                                val secondImage = ViewBindings.findChildViewById<ImageView>(view, 2131363458)
                                if (secondImage != null) {
                                    if (ViewBindings.findChildViewById<LinearLayout>(view, 2131363636) != null) {
                                        // The root layout fills the binding's first two arguments.
                                        val binding = AutoCompleteRowBinding(layout, layout, textView, autoComplete,
                                                inputLayout, firstImage, secondImage, 8)
                                        // The binding is wrapped before it reaches the holder,
                                        // which takes the wrapper rather than the binding.
                                        val wrapper = AutoCompleteRowWrapper(binding)
                                        return TripDisplaySettingsHolder(wrapper)
                                    }
                                } else {
                                    missingId = 2131363458
                                }
                            } else {
                                missingId = 2131363457
                            }
                        } else {
                            missingId = 2131363456
                        }
                    } else {
                        missingId = 2131363455
                    }
                } else {
                    missingId = 2131363454
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            18 -> {
                val parent = parent0 as ViewGroup
                val view = LayoutInflater.from(parent.context).inflate(2131558840, parent, false)
                val layout = view as ConstraintLayout
                // Starts at the image's ID, so a missing image needs no assignment; only the text
                // view and LinearLayout failures set their own IDs.
                var missingId = 2131363632
                if (ViewBindings.findChildViewById<TextView>(view, 2131363627) != null) {
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131363632) != null) {
                        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131363636) != null) {
                            // Only the root is kept; the three checked children are not stored.
                            val binding = DoubleLayoutBinding(layout, layout, 1)
                            return TripPromptHolder(binding)
                        }
                        missingId = 2131363636
                    }
                } else {
                    missingId = 2131363627
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            19 -> {
                val parent = parent0 as ViewGroup
                val view = LayoutInflater.from(parent.context).inflate(2131558837, parent, false)
                val layout = view as ConstraintLayout
                // Moves missingId forward before each lookup, as in case 0.
                var missingId = 2131363622
                val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131363622)
                if (imageView != null) {
                    missingId = 2131363623
                    val firstText = ViewBindings.findChildViewById<TextView>(view, 2131363623)
                    if (firstText != null) {
                        missingId = 2131363624
                        val secondText = ViewBindings.findChildViewById<TextView>(view, 2131363624)
                        if (secondText != null) {
                            missingId = 2131363625
                            val thirdText = ViewBindings.findChildViewById<TextView>(view, 2131363625)
                            if (thirdText != null) {
                                // The image and three texts fill the same FiveViewBinding type
                                // that case 4 uses, with a different final argument.
                                val binding = FiveViewBinding(layout, imageView, firstText, secondText, thirdText, 23)
                                return MultiViewHolder(binding)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            20 -> {
                // The cast only checks that the argument is a List; its contents are never read.
                parent0 as (List<*>)

                return ""
            }
            21 -> {
                val object_ = parent0 as (DateTime)

                // Cases 21 to 23 share the truncation to days and differ only in the adjuster
                // applied first: first day of month, first day of year, or none.
                return object_.with(DateAdjusters.firstDayOfMonth).truncatedTo(DateUnit.DAYS)
            }
            22 -> {
                val object_ = parent0 as (DateTime)

                return object_.with(DateAdjusters.firstDayOfYear).truncatedTo(DateUnit.DAYS)
            }
            23 -> {
                val object_ = parent0 as (DateTime)

                return object_.truncatedTo(DateUnit.DAYS)
            }
            24 -> {
                val object_ = parent0 as (DateTime)

                // Milliseconds since the epoch, as a decimal string.
                return object_.toEpochMillis.toString()
            }
            25 -> {
                val object_ = parent0 as (FinanceEntry)

                return object_.categoryName
            }
            26 -> {
                val object_ = parent0 as (List<*>)

                // Entry count as a Float, so three entries give 3.0.
                return object_.size.toFloat()
            }
            27 -> {
                val object_ = parent0 as (List<FinanceEntry>)

                // Only the first entry's currency is read, and an empty list gives "USD".
                return object_.firstOrNull()?.currency ?: "USD"
            }
            28 -> {
                val object_ = parent0 as (List<FinanceEntry>)

                // Values are summed before a single conversion to Float, so values 10 and 2 give
                // 12.0.
                return object_.sumOf { it.value }.toFloat()
            }
            else -> {
                // Any index not listed, including negative ones, behaves like case 27.
                val object_ = parent0 as (List<FinanceEntry>)

                return object_.firstOrNull()?.currency ?: "USD"
            }
        }
    }
}
