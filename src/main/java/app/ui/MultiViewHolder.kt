/*
 * One view-holder class serves many row layouts. Each constructor stores a binding and a fixed
 * viewType, and setItem switches on that viewType to cast the binding back and fill it from a
 * matching list item. The constructor overload a caller chooses therefore decides how every later
 * item is bound. In every branch, an item of the wrong class is still stored but leaves the views
 * untouched.
 */
package app.ui

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.billing.SubscriptionCarouselTitleItem
import app.bottomsheet.SeparatorHeaderItem
import app.binding.HeaderBinding
import app.binding.LinearTextBinding
import app.binding.TextPairBinding
import app.binding.TextPairWithTitleBinding
import changelog.setVisible
import consumers.ButtonGroupBinding
import app.di2.ComponentHolder
import app.finance.StatGroupElemCenteredMessageItem
import app.finance.StatGroupFilterItem
import app.zentavel.ImportTargetDiscoveredItem
import app.zentavel.ImportTargetHeaderItem
import app.zentavel.ImportTextItem
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.task2.FiveViewBinding
import app.ui.about.ChangeLogSectionItem
import app.ui.about.ChangeLogVersionItem
import app.ui.gasstation.LayoutItem
import app.ui.vehicle.VehicleItem
import views.TitleDateBinding
import pl.taltaza.motolog.app.ui.common.EditTextBindings
import tripreport.RatesSummaryItem

open class MultiViewHolder : BaseViewHolder {
    /**
     * Set once by the constructor, from 0 to 12; value 12 has no branch of its own and reaches
     * setItem's else branch.
     */
    @JvmField
    val viewType: Int
    /**
     * Held as Any; each setItem branch casts it back to the type its constructor accepted, so
     * viewType and binding type must stay paired.
     */
    @JvmField
    val binding: Any
    override fun setItem(item: ListItem?) {
        // Stores the item first, so it is recorded even when no branch below binds it.
        this.item = item
        when (viewType) {
            0 -> if (item is EditTextItem) {
                // Writes the item's value into the field, then observes edits through
                // ItemTextChangeHandler; both registrations are given autoDisposeScope().
                EditTextBindings.bindEditText(
                    item.value,
                    (binding as EditTextBinding).editText,
                    autoDisposeScope(),
                )
                EditTextBindings.observeTextChanges(
                    (binding as EditTextBinding).editText,
                    autoDisposeScope(),
                    ItemTextChangeHandler(item, 0),
                )
            }
            1 -> if (item is LayoutItem) {
                (binding as TextPairBinding).secondText.setText(
                    (item as LayoutItem).ratesSummary
                )
            }
            2 -> if (item is ImportTextItem) {
                (binding as HeaderBinding).labelText.setText((item as ImportTextItem).viewType)
            }

            3 -> if (item is ImportTargetDiscoveredItem) {
                val tpw = binding as TextPairWithTitleBinding
                tpw.secondText.setText((item as ImportTargetDiscoveredItem).enabled)
                tpw.firstText.setText((item as ImportTargetDiscoveredItem).iconResId)
            }

            4 -> if (item is ImportTargetHeaderItem) {
                (binding as HeaderBinding)
                    .labelText
                    .setText((item as ImportTargetHeaderItem).label)
            }
            // Title takes the version value, and the date line formats elemDef as epoch
            // milliseconds with a date and abbreviated month and no time, using the row's context.
            5 -> if (item is ChangeLogVersionItem) {
                val b = binding as TitleDateBinding
                (b.title as TextView).text = (item as ChangeLogVersionItem).value
                (b.date as TextView).text =
                    DateUtils.formatDateTime(
                        itemView.context,
                        (item as ChangeLogVersionItem).elemDef,
                        (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH),
                    )
            }
            6 -> if (item is ChangeLogSectionItem) {
                (binding as HeaderBinding).labelText.text = (item as ChangeLogSectionItem).value
            }
            7 -> if (item is RatesSummaryItem) {
                (binding as HeaderBinding).labelText.setText(
                    (item as RatesSummaryItem).ratesSummary
                )
            }
            // The text color is resolved from messageResId through ContextCompat, so that field
            // must hold a color resource id; the text itself comes separately from element.
            8 -> if (item is StatGroupElemCenteredMessageItem) {
                val b = binding as LinearTextBinding
                b.label
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            (item as StatGroupElemCenteredMessageItem).messageResId,
                        )
                    )
                b.label
                    .setText((item as StatGroupElemCenteredMessageItem).element)
            }
            9 -> if (item is StatGroupFilterItem) {
                val b = binding as LinearTextBinding
                b.label.setText((item as StatGroupFilterItem).positionOnResume)
            }
            10 -> if (item is SubscriptionCarouselTitleItem) {
                val b = binding as ButtonGroupBinding
                (b.title as TextView).text = (item as SubscriptionCarouselTitleItem).header
                // Both side icons use the same positionOnResume flag, so they always show or hide
                // together.
                setVisible(b.startIcon as ImageView, (item as SubscriptionCarouselTitleItem).positionOnResume)
                setVisible(b.endIcon as ImageView, (item as SubscriptionCarouselTitleItem).positionOnResume)
                val layout = b.container as LinearLayout
                val action = (item as SubscriptionCarouselTitleItem).presenterElem
                // A null presenterElem hides the whole container; otherwise its background, icon
                // and label resources are applied and the container is shown. Both branches set
                // visibility explicitly, so the result never depends on what an earlier bind left.
                if (action != null) {
                    layout.setBackgroundResource(action.wrapperBackgroundResId)
                    (b.icon as ImageView).setImageResource(action.iconResId)
                    (b.label as TextView).text =
                        (b.root as ConstraintLayout).context.getString(action.textResId)
                    setVisible(layout, true)
                } else {
                    setVisible(layout, false)
                }
            }
            11 -> if (item is SeparatorHeaderItem) {
                (binding as HeaderBinding).labelText.setText(
                    (item as SeparatorHeaderItem).value
                )
            }
            else -> if (item is VehicleItem) {
                // Handles viewType 12 and any other value. The title uses the model's description
                // or, when that is null, the name that the definition kind's detailsNameProvider
                // builds from the row context.
                val fviewHolderBinding = binding as FiveViewBinding
                (fviewHolderBinding.icon as ImageView).setImageResource((item as VehicleItem).model.viewType)
                (fviewHolderBinding.title as TextView).text =
                    (item as VehicleItem).model.description
                        ?: (item as VehicleItem)
                            .model
                            .definition
                            .kind
                            .detailsNameProvider
                            .invoke((fviewHolderBinding.root as ConstraintLayout).context)
                // A nullable flag picks one of three color resources, with a separate literal id
                // for true, false and null.
                val colorRes: Int =
                    when ((item as VehicleItem).model.ratesSummary) {
                        true -> 2131099686
                        false -> 2131100787
                        else -> 2131099811
                    }
                (fviewHolderBinding.value as TextView).setTextColor(
                    ContextCompat.getColor((fviewHolderBinding.root as ConstraintLayout).context, colorRes)
                )
                (fviewHolderBinding.value as TextView).text =
                    (item as VehicleItem).model.showViaTextView
                // The unit view is shown only when elemDef.detailsWithUnit is set and rewritable
                // is non-empty; otherwise it is GONE, and both paths set visibility so an earlier
                // bind cannot leave it visible.
                val itemWithUnit =
                    if ((item as VehicleItem).model.elemDef.detailsWithUnit)
                        (item as VehicleItem).model
                    else null
                val unit = fviewHolderBinding.editText as TextView
                if (itemWithUnit != null && itemWithUnit.rewritable.isNotEmpty()) {
                    unit.visibility = View.VISIBLE
                    unit.text = itemWithUnit.rewritable
                } else {
                    unit.visibility = View.GONE
                }
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {}

    /**
     * Any EditTextBinding implementation, including the three wrappers in this package, yields
     * viewType 0.
     */
    constructor(binding: EditTextBinding) : super(binding.getRoot()) {
        viewType = 0
        this.binding = binding
    }

    constructor(binding: TextPairBinding) : super(binding.getRoot()) {
        viewType = 1
        this.binding = binding
    }

    /**
     * The plain HeaderBinding overload gives viewType 2; the Byte, Char, Int and Short variants
     * give 4, 6, 7 and 11, and each must match the item class it will receive.
     */
    constructor(binding: HeaderBinding) : super(binding.root) {
        viewType = 2
        this.binding = binding
    }

    constructor(binding: TextPairWithTitleBinding) : super(binding.root) {
        this.viewType = 3
        this.binding = binding
    }

    /**
     * The Byte value is never read; it only selects this overload.
     */
    constructor(binding: HeaderBinding, b: Byte) : super(binding.root) {
        this.viewType = 4
        this.binding = binding
    }

    /**
     * Casting root to LinearLayout throws ClassCastException if the title-date layout has a
     * different root.
     */
    constructor(binding: TitleDateBinding) : super(binding.root as LinearLayout) {
        this.viewType = 5
        this.binding = binding
    }

    constructor(binding: HeaderBinding, c: Char) : super(binding.root) {
        this.viewType = 6
        this.binding = binding
    }

    constructor(binding: HeaderBinding, i: Int) : super(binding.root) {
        this.viewType = 7
        this.binding = binding
    }

    constructor(binding: LinearTextBinding) : super(binding.root) {
        this.viewType = 8
        this.binding = binding
    }

    /**
     * As with the HeaderBinding variants, the Byte only separates viewType 9 from the plain
     * LinearTextBinding overload's 8.
     */
    constructor(binding: LinearTextBinding, b: Byte) : super(binding.root) {
        this.viewType = 9
        this.binding = binding
    }

    /**
     * The root must be a ConstraintLayout, or construction throws ClassCastException.
     */
    constructor(binding: ButtonGroupBinding) : super(binding.root as ConstraintLayout) {
        this.viewType = 10
        this.binding = binding
    }

    constructor(binding: HeaderBinding, s: Short) : super(binding.root) {
        viewType = 11
        this.binding = binding
    }

    /**
     * viewType 12 has no case of its own in setItem and is bound by its else branch, which expects
     * a VehicleItem.
     */
    constructor(binding: FiveViewBinding) : super(binding.root as ConstraintLayout) {
        this.viewType = 12
        this.binding = binding
    }
}
