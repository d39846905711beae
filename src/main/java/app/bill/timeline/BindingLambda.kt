/*
 * Packs many small callbacks into one Any-to-Any? function selected by a kind number: property
 * selectors for bills, vehicles, tags, fiscal rates and trip filters, list transforms, one-unit
 * date steps, a bill sorter, and view holder factories for report, rate and fiscal-year rows. The
 * kind is fixed at construction and read on every invoke, and there is no other state, so one
 * instance can serve any number of calls. Each branch casts its argument to the type that branch
 * expects, so a caller must pair a kind with the matching input and cast the untyped result back.
 * Factory branches inflate a layout into the given parent without attaching it, check required
 * children in a fixed order, and either wrap them in a binding and holder or throw naming the
 * first missing child.
 */
package app.bill.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import com.google.android.material.textfield.TextInputLayout

import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.vehicle.Vehicle

import app.bill3.BillDetail
import app.bill3.BillDetailComparator
import app.stats.BillDetRec
import app.detail.BillListItem
import app.ui.items.TintedTextItem
import app.ui.MultiViewHolder
import app.time.DateTime
import app.binding.ConstraintQuadBinding
import app.binding.HeaderBinding
import app.binding.SearchFieldBinding
import app.binding.AutoCompleteRowBinding
import app.binding.RowHolder
import app.column.ReportColumnBinding
import fields.ReportFieldsBinding
import forms.FormRowBinding
import trip.edit.ui.BindingRaw

import views.FiscalYearBinding

import tripreport.ReportColumnEditHolder
import tripreport.ReportColumnViewHolder
import tripreport.ReportFieldsViewHolder
import tripreport.TitleEditViewHolder
import tripreport.RateViewHolder
import tripreport.RatePrimaryViewHolder
import tripreport.TagListLauncher
import tripreport.FiscalYearViewHolder
import tripreport.FiscalRateViewHolder
import tripreport.KeyValueViewHolder
import tripreport.TextFieldOneViewHolder
import tripreport.TextFieldTwoViewHolder
import tripreport.TagRateHelper
import tripreport.FiscalRateRec

/** Shared function object; [kind] selects which mapping or view holder factory runs. */
class BindingLambda(val kind: Int) : Function1<Any, Any?> {

    /**
     * Returns whatever the branch for kind produces: a Boolean, String, key, negated rate, list,
     * date, holder or launcher. An argument of the wrong type for the kind fails its cast with
     * ClassCastException; no branch catches it.
     */
    override fun invoke(p1: Any): Any? {
        // Dispatch is on kind alone. Any value outside 0 to 28, negatives included, reaches the
        // else branch, which treats the argument as a list of bill details.
        return when (kind) {
            // Kinds 0 and 1 both read the revenue flag of the bill inside a bill detail, so either
            // can act as a Boolean predicate or key over bill details.
            0 -> {
                val detail = p1 as BillDetail
                detail.bill.revenue
            }

            1 -> {
                val detail = p1 as BillDetail
                detail.bill.revenue
            }

            2 -> {
                // The cast checks only that the argument is a List; the element type is erased, so
                // a list holding other types fails later, inside the filter, when an element is
                // read as a BillDetRec.
                val source = p1 as List<BillDetRec>
                // Keeps the records whose nested bill is marked as revenue, in their original
                // order; records where the flag is false are dropped.
                val bills = source.filter { it.det.bill.revenue }
                val billsList = bills.map { BillListItem(it) }
                // Never returns an empty list. Example: three records with one revenue bill give
                // one BillListItem; three records with none give a single TintedTextItem built
                // from the three fixed resource values, so the list still has a row to show.
                if (billsList.isEmpty()) listOf(TintedTextItem(2131952727, 2131100787, 2130970029)) else billsList
            }

            3 -> {
                val parent = p1 as ViewGroup
                // Inflating with attachToRoot false uses the parent only to build layout params;
                // the view is returned detached so the list adapter can attach it itself.
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558532, parent, false)
                // The id of the first view not found is reported in the exception.
                var missingId = 2131361974
                // This text-input layout is only checked for presence and is not passed into the
                // binding; the edit field found next is the only child the binding keeps.
                if (ViewBindings.findChildViewById<TextInputLayout>(inflaterView, 2131361974) != null) {
                    missingId = 2131362438
                    val fiscalYearEdit = ViewBindings.findChildViewById<EditText>(inflaterView, 2131362438)
                    if (fiscalYearEdit != null) {
                        missingId = 2131362760
                        // The image is also only checked. If all three lookups succeed the row is
                        // built; otherwise control falls through to the throw below.
                        if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131362760) != null) {
                            // Unlike the other factory branches, the root is cast to
                            // ConstraintLayout only after every lookup succeeds, so a layout with
                            // a different root type fails here with ClassCastException instead of
                            // before the lookups.
                            val layout = inflaterView as ConstraintLayout
                            // The same ConstraintLayout fills both the root slot and a second
                            // layout slot of the binding.
                            val binding = FiscalYearBinding(layout, fiscalYearEdit, layout, 5)
                            return FiscalYearViewHolder(binding)
                        }
                    }
                }
                // Missing children surface as NullPointerException carrying the resource name of
                // the id in missingId, not the raw number; getResourceName itself throws
                // Resources.NotFoundException if that id is unknown to the resources.
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            4 -> {
                val vehicle = p1 as Vehicle
                // Kinds 4 and 15 both map a vehicle to its name, for example as a label or as a
                // sort or search key.
                vehicle.name
            }

            5 -> {
                val rate = p1 as FiscalRateRec
                // Selects the key of a fiscal rate record, for example to group or match records
                // by key.
                rate.key
            }

            6 -> {
                // The rate is negated, so when this result is used as an ascending sort key,
                // records with larger fiscal rates come first.
                val rate = p1 as FiscalRateRec
                -rate.fiscalRate
            }

            7 -> {
                val rates = p1 as Array<*>
                // Capacity is set to the array length, so filling the list needs no resizing; an
                // empty array yields an empty list.
                val it: ArrayList<TagRateHelper> = ArrayList(rates.size)
                for (rate in rates) {
                    // Each element is cast on its own; a null or any element of another type fails
                    // the cast partway through, and the partly filled list is discarded with the
                    // exception.
                    it.add(rate as TagRateHelper)
                }
                it
            }

            8 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558533, parent, false)
                // The root is cast before any child lookup, so a root that is not a
                // ConstraintLayout fails here before the missing-view check can run.
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131362440
                if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131362440) != null) {
                    // Example trace: if the first image is found but the auto-complete field is
                    // absent, missingId already holds this id, so the exception names the field
                    // rather than the image.
                    missingId = 2131362441
                    val fiscalRateYear = ViewBindings.findChildViewById<ShowAllAutoCompleteTextView>(inflaterView,
                        2131362441)
                    if (fiscalRateYear != null) {
                        missingId = 2131362442
                        // The text-input layout here and the image checked next are required to
                        // exist but are not handed to the binding.
                        if (ViewBindings.findChildViewById<TextInputLayout>(inflaterView, 2131362442) != null) {
                            missingId = 2131363641
                            if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363641) != null) {
                                // Only the root, passed twice, and the auto-complete year field
                                // are kept; the holder reaches no other child through this
                                // binding.
                                val binding = AutoCompleteRowBinding(layout, layout, fiscalRateYear, 0)
                                return FiscalRateViewHolder(binding)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            9 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558822, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363415
                // Ten children are checked in a fixed order; the remove and move images, the three
                // edit fields and the two input layouts captured on the way are the ones the
                // binding keeps.
                val valueRemove = ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363415)
                if (valueRemove != null) {
                    missingId = 2131363416
                    val valueMove = ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363416)
                    if (valueMove != null) {
                        missingId = 2131363418
                        val captionEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView, 2131363418)
                        if (captionEdit != null) {
                            missingId = 2131363419
                            // This input layout is checked but not captured, unlike the unit and
                            // value input layouts checked further down.
                            if (ViewBindings.findChildViewById<TextInputLayout>(inflaterView, 2131363419) != null) {
                                missingId = 2131363420
                                val unitEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView,
                                    2131363420)
                                if (unitEdit != null) {
                                    missingId = 2131363421
                                    val valueEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView,
                                        2131363421)
                                    if (valueEdit != null) {
                                        missingId = 2131363422
                                        val unitInput = ViewBindings.findChildViewById<TextInputLayout>(inflaterView,
                                            2131363422)
                                        if (unitInput != null) {
                                            missingId = 2131363423
                                            val valueInput = ViewBindings.findChildViewById<TextInputLayout>(
                                                inflaterView, 2131363423)
                                            if (valueInput != null) {
                                                missingId = 2131363425
                                                val fieldEdit = ViewBindings.findChildViewById<AppCompatEditText>(
                                                    inflaterView, 2131363425)
                                                if (fieldEdit != null) {
                                                    missingId = 2131363426
                                                    if (ViewBindings.findChildViewById<TextInputLayout>(inflaterView,
                                                            2131363426) != null) {
                                                        missingId = 2131363439
                                                        // The linear layout and the guideline checked next
                                                        // exist only as presence checks; neither reaches the
                                                        // binding.
                                                        if (ViewBindings.findChildViewById<LinearLayout>(inflaterView,
                                                                2131363439) != null) {
                                                            missingId = 2131363440
                                                            if (ViewBindings.findChildViewById<Guideline>(inflaterView,
                                                                    2131363440) != null) {
                                                                // Argument order follows the lookup order of the
                                                                // kept views, with the field edit last before the
                                                                // trailing number; reordering the arguments would
                                                                // mismatch the binding's slots.
                                                                val binding = FormRowBinding(layout, valueRemove,
                                                                    valueMove, captionEdit, unitEdit, valueEdit,
                                                                    unitInput, valueInput, fieldEdit, 8)
                                                                return ReportColumnEditHolder(binding)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            10 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558823, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363414
                // This row starts with a guideline check; a layout lacking it throws with that
                // guideline's name before any other child is looked up.
                if (ViewBindings.findChildViewById<Guideline>(inflaterView, 2131363414) != null) {
                    missingId = 2131363417
                    val valueMove = ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363417)
                    if (valueMove != null) {
                        missingId = 2131363418
                        // This branch reads plain TextViews for caption, unit and field, where the
                        // editing row of kind 9 reads edit fields, so the same row shown here is
                        // display-only.
                        val captionText = ViewBindings.findChildViewById<TextView>(inflaterView, 2131363418)
                        if (captionText != null) {
                            missingId = 2131363420
                            val unitText = ViewBindings.findChildViewById<TextView>(inflaterView, 2131363420)
                            if (unitText != null) {
                                missingId = 2131363424
                                val valueIcon = ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363424)
                                if (valueIcon != null) {
                                    missingId = 2131363425
                                    val fieldText = ViewBindings.findChildViewById<TextView>(inflaterView, 2131363425)
                                    if (fieldText != null) {
                                        missingId = 2131363437
                                        val valueRemove = ViewBindings.findChildViewById<ImageView>(inflaterView,
                                            2131363437)
                                        if (valueRemove != null) {
                                            missingId = 2131363439
                                            if (ViewBindings.findChildViewById<LinearLayout>(inflaterView,
                                                    2131363439) != null) {
                                                missingId = 2131363440
                                                if (ViewBindings.findChildViewById<Guideline>(inflaterView,
                                                        2131363440) != null) {
                                                    // Seven views are kept: the root and the six
                                                    // children captured above in lookup order; the
                                                    // linear layout and the two guidelines are only
                                                    // checked.
                                                    val binding = ReportColumnBinding(layout, valueMove, captionText,
                                                        unitText, valueIcon, fieldText, valueRemove, 7)
                                                    return ReportColumnViewHolder(binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            11 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558824, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363407
                // A key text and a value text are kept for the row; the image checked afterwards
                // must exist but is not stored.
                val key = ViewBindings.findChildViewById<TextView>(inflaterView, 2131363407)
                if (key != null) {
                    missingId = 2131363408
                    val value = ViewBindings.findChildViewById<TextView>(inflaterView, 2131363408)
                    if (value != null) {
                        missingId = 2131363437
                        if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363437) != null) {
                            // The binding holds only the root, the key text and the value text.
                            val b = RowHolder(layout, key, value, 1)
                            return KeyValueViewHolder(b)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            12 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558826, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363427
                // Seven checkboxes are looked up in a fixed order; all seven go into the binding
                // in that same order.
                val fieldId = ViewBindings.findChildViewById<CheckBox>(inflaterView, 2131363427)
                if (fieldId != null) {
                    missingId = 2131363428
                    val fieldCapt = ViewBindings.findChildViewById<CheckBox>(inflaterView, 2131363428)
                    if (fieldCapt != null) {
                        missingId = 2131363429
                        val fieldUnit = ViewBindings.findChildViewById<CheckBox>(inflaterView, 2131363429)
                        if (fieldUnit != null) {
                            missingId = 2131363430
                            val fieldValue = ViewBindings.findChildViewById<CheckBox>(inflaterView, 2131363430)
                            if (fieldValue != null) {
                                missingId = 2131363431
                                val fieldTotal = ViewBindings.findChildViewById<CheckBox>(inflaterView, 2131363431)
                                if (fieldTotal != null) {
                                    missingId = 2131363432
                                    val fieldDescr = ViewBindings.findChildViewById<CheckBox>(inflaterView, 2131363432)
                                    if (fieldDescr != null) {
                                        missingId = 2131363433
                                        val fieldIsOwn = ViewBindings.findChildViewById<CheckBox>(inflaterView,
                                            2131363433)
                                        if (fieldIsOwn != null) {
                                            missingId = 2131363434
                                            // The guideline, the image and the barrier checked
                                            // here and below are layout requirements only and do
                                            // not reach the binding.
                                            if (ViewBindings.findChildViewById<Guideline>(inflaterView,
                                                    2131363434) != null) {
                                                missingId = 2131363437
                                                if (ViewBindings.findChildViewById<ImageView>(inflaterView,
                                                        2131363437) != null) {
                                                    missingId = 2131363438
                                                    if (ViewBindings.findChildViewById<Barrier>(inflaterView,
                                                            2131363438) != null) {
                                                        // Argument order matches the checkbox lookup order,
                                                        // so swapping two arguments would wire a checkbox to
                                                        // the wrong field slot without any error at build
                                                        // time.
                                                        val binding = ReportFieldsBinding(layout, fieldId, fieldCapt,
                                                            fieldUnit, fieldValue, fieldTotal, fieldDescr, fieldIsOwn, 9)
                                                        return ReportFieldsViewHolder(binding)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            13 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558827, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363435
                // Only the title edit field is kept; its input layout and the image that follow
                // are presence checks.
                val titleEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView, 2131363435)
                if (titleEdit != null) {
                    missingId = 2131363436
                    if (ViewBindings.findChildViewById<TextInputLayout>(inflaterView, 2131363436) != null) {
                        missingId = 2131363437
                        if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363437) != null) {
                            // SearchFieldBinding is also built by kinds 20 and 21, each with a
                            // different trailing number and a different edit field.
                            val binding = SearchFieldBinding(layout, titleEdit, 4)
                            return TitleEditViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            14 -> {
                val tag = p1 as Tag
                // Maps a tag to its name, for example as a label or a search key.
                tag.name
            }

            15 -> {
                val vehicle = p1 as Vehicle
                vehicle.name
            }

            16 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558828, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363437
                // The image is checked first; the checkbox, three edit-and-input pairs for name,
                // unit and rate, and a date image are then captured in order.
                if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363437) != null) {
                    missingId = 2131363441
                    val rateDefined = ViewBindings.findChildViewById<CheckBox>(inflaterView, 2131363441)
                    if (rateDefined != null) {
                        missingId = 2131363442
                        val rateNameEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView, 2131363442)
                        if (rateNameEdit != null) {
                            missingId = 2131363443
                            val rateNameInput = ViewBindings.findChildViewById<TextInputLayout>(inflaterView,
                                2131363443)
                            if (rateNameInput != null) {
                                missingId = 2131363444
                                val rateUnitEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView,
                                    2131363444)
                                if (rateUnitEdit != null) {
                                    missingId = 2131363445
                                    val rateUnitInput = ViewBindings.findChildViewById<TextInputLayout>(inflaterView,
                                        2131363445)
                                    if (rateUnitInput != null) {
                                        missingId = 2131363446
                                        val rateRateEdit = ViewBindings.findChildViewById<AppCompatEditText>(
                                            inflaterView, 2131363446)
                                        if (rateRateEdit != null) {
                                            missingId = 2131363447
                                            val rateRateInput = ViewBindings.findChildViewById<TextInputLayout>(
                                                inflaterView, 2131363447)
                                            if (rateRateInput != null) {
                                                missingId = 2131363448
                                                val rateDate = ViewBindings.findChildViewById<ImageView>(inflaterView,
                                                    2131363448)
                                                if (rateDate != null) {
                                                    // All eight captured children are passed in lookup
                                                    // order after the root; the first image check
                                                    // contributes nothing to the binding.
                                                    val binding = FormRowBinding(layout, rateDefined, rateNameEdit,
                                                        rateNameInput, rateUnitEdit, rateUnitInput, rateRateEdit,
                                                        rateRateInput, rateDate, 9)
                                                    return RateViewHolder(binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            17 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558829, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363437
                if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363437) != null) {
                    missingId = 2131363449
                    // The shared image is checked first and dropped; the calc icon, the rate edit
                    // and its input layout are kept for the binding.
                    val calcIcon = ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363449)
                    if (calcIcon != null) {
                        missingId = 2131363450
                        val calcRateEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView, 2131363450)
                        if (calcRateEdit != null) {
                            missingId = 2131363451
                            val calcRateInput = ViewBindings.findChildViewById<TextInputLayout>(inflaterView,
                                2131363451)
                            if (calcRateInput != null) {
                                val binding = ConstraintQuadBinding(layout, calcIcon, calcRateEdit, calcRateInput, 5)
                                return RatePrimaryViewHolder(binding)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            18 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558830, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363437
                // The header row needs only the shared image and the section header text; only the
                // text goes into the binding.
                if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363437) != null) {
                    missingId = 2131363452
                    val sectionHeader = ViewBindings.findChildViewById<TextView>(inflaterView, 2131363452)
                    if (sectionHeader != null) {
                        // The header is wrapped in the generic MultiViewHolder with a trailing 0,
                        // rather than a dedicated holder class like the other factory branches.
                        return MultiViewHolder(HeaderBinding(layout, sectionHeader, 8), 0)
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            19 -> {
                val raw = p1 as BindingRaw
                // Builds a tag list launcher around the given raw binding and a fixed resource
                // value; nothing is inflated here.
                TagListLauncher(raw, 2131952564)
            }

            20 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558831, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363412
                // Same shape as kinds 13 and 21: an edit field is kept, while its input layout and
                // the shared image are presence checks.
                val textFieldOneEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView, 2131363412)
                if (textFieldOneEdit != null) {
                    missingId = 2131363413
                    if (ViewBindings.findChildViewById<TextInputLayout>(inflaterView, 2131363413) != null) {
                        missingId = 2131363437
                        if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363437) != null) {
                            val binding = SearchFieldBinding(layout, textFieldOneEdit, 5)
                            return TextFieldOneViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            21 -> {
                val parent = p1 as ViewGroup
                val inflaterView = LayoutInflater.from(parent.context).inflate(2131558832, parent, false)
                val layout = inflaterView as ConstraintLayout
                var missingId = 2131363410
                // Mirrors kind 20 with different ids, and the holder built is
                // TextFieldTwoViewHolder.
                val textFieldTwoEdit = ViewBindings.findChildViewById<AppCompatEditText>(inflaterView, 2131363410)
                if (textFieldTwoEdit != null) {
                    missingId = 2131363411
                    if (ViewBindings.findChildViewById<TextInputLayout>(inflaterView, 2131363411) != null) {
                        missingId = 2131363437
                        if (ViewBindings.findChildViewById<ImageView>(inflaterView, 2131363437) != null) {
                            val binding = SearchFieldBinding(layout, textFieldTwoEdit, 6)
                            return TextFieldTwoViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                    inflaterView.resources.getResourceName(missingId))
            }

            22 -> {
                val it = p1 as TripFilter
                // Kinds 22 and 23 both return the filter's enabled flag, for example as a
                // predicate to keep only enabled filters.
                it.enabled
            }

            23 -> {
                val filter = p1 as TripFilter
                filter.enabled
            }

            24 -> {
                val it = p1 as List<Long>
                // Returns the first id, or Long.MIN_VALUE when the list is empty. Example: [5, 9]
                // gives 5; [] gives Long.MIN_VALUE, so callers must treat that value as "no
                // element" rather than as a real id.
                it.firstOrNull() ?: Long.MIN_VALUE
            }

            25 -> {
                val it = p1 as DateTime
                // Kinds 25 to 28 step a date forward by exactly one unit, so they can be passed
                // interchangeably wherever a step function is chosen by period: day, week, month
                // or year.
                it.plusDays(1L)
            }

            26 -> {
                val it = p1 as DateTime
                // Steps forward by one week.
                it.plusWeeks(1L)
            }

            27 -> {
                val it = p1 as DateTime
                // Steps forward by one month; how a day that does not exist in the next month is
                // resolved is left to DateTime.
                it.plusMonths(1L)
            }

            28 -> {
                val it = p1 as DateTime
                // Steps forward by one year.
                it.plusYears(1L)
            }

            else -> {
                val it = p1 as List<BillDetail>
                // sortedWith returns a new list and leaves the argument unchanged. The sort is
                // stable, so bill details that the comparator ranks as equal keep their input
                // order, and an empty list gives an empty list.
                it.sortedWith(BillDetailComparator())
            }
        }
    }
}
