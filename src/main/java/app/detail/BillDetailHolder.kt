/*
 * Builds a ViewHolder's detail card by inflating one generated-binding layout per DetailItem of
 * detRec and appending each row to binding.container. onViewHolderCreated walks the items in order
 * and picks a layout for each one: an optional header for the first item, bill rows, reminder
 * rows, full-width wide rows, and a default case that packs two consecutive plain items into one
 * two-column row. The row counter and the overridable maxRows decide whether a row gets a richer
 * labelled layout or a compact one, and lastRow carries a half-filled pair row from one item to
 * the next. While building, it records the views other code reads later: every value view, unit
 * views by item name, the one visible label, the header icons and the footer label, all exposed
 * through the alias getters. Subclasses tune the result through hasHeader, isCompact, maxRows and
 * the constructor flags.
 */
package app.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import app.common.ShareContent
import app.consumers.ButtonGroupBinding
import app.databinding.FragmentDetailItemBtextBinding
import app.databinding.FragmentDetailItemDatetimeBinding
import app.databinding.FragmentDetailItemDoubleBPcentBinding
import app.databinding.FragmentDetailItemDoubleBnlPcentBinding
import app.databinding.FragmentDetailItemDoubleDnlPcentBinding
import app.databinding.FragmentDetailItemDoubleDpcentBinding
import app.databinding.FragmentDetailItemDoubleNbPcentBinding
import app.databinding.FragmentDetailItemDoubleNlPcentBinding
import app.databinding.FragmentDetailItemFooterBinding
import app.databinding.FragmentDetailItemFullBinding
import app.databinding.FragmentDetailItemFullUnitBinding
import app.databinding.FragmentDetailItemTextBinding
import app.databinding.FragmentDetailItemTripBinding
import app.databinding.FragmentDetailItemTripFullBinding
import app.databinding.FragmentDetailItemTripFullNlBinding
import app.databinding.FragmentDetailItemTripFullUnitBinding
import app.databinding.FragmentDetailItemTripFullUnitNlBinding
import app.databinding.FragmentDetailItemTripNbBinding
import app.databinding.FragmentDetailItemTripNbNlBinding
import app.databinding.FragmentDetailItemTripNlBinding
import app.databinding.FragmentDetailItemTripUnitBinding
import app.databinding.FragmentDetailItemTripUnitNlBinding
import app.fuel.UnitFormatter
import app.recycler.BaseViewHolder
import app.stats.ItemsSource
import app.ui.settings.DetailItem
import javax.inject.Inject

/**
 * Base ViewHolder that builds one detail row per item of [detRec].
 */
abstract class BillDetailHolder(
    val binding: ButtonGroupBinding,
    val detRec: ItemsSource,
    val backgroundResId: Int,
    val iconResId: Int? = null,
    val firstComponentVisible: Boolean = false,
    val secondComponentVisible: Boolean = false,
    val showFooter: Boolean = false,
    val extraComponentResId: Int? = null,
) : BaseViewHolder(binding.root) {

    /**
     * Used only to resolve iconResId as a theme attribute. Because it is lateinit, it must be
     * injected before onViewHolderCreated runs with a non-null iconResId; otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var utils: UnitFormatter

    /**
     * Builds every row in one pass. detRec.items is cast unchecked to List<DetailItem>, so each
     * element must be a DetailItem, or using it in the loop throws ClassCastException. The views
     * it records go into this holder's fields, so each call adds to whatever earlier calls left in
     * costValues and namedViews.
     */
    override fun onViewHolderCreated(
        parent: ViewGroup,
        viewType: Int,
    ) {
        // icon background
        binding.icon.setBackgroundResource(backgroundResId)
        // fixedIconResId wins when it is set. Otherwise iconResId is treated as a theme attribute
        // and resolved to a drawable through utils, using the root view's context. When both are
        // null, setImageResource is never called and the icon keeps the image from its layout.
        binding.icon.apply {
            when {
                fixedIconResId != null -> setImageResource(fixedIconResId!!)
                iconResId != null -> iconResId?.let {
                    setImageResource(utils.resolveAttributeResourceId(it, (binding.root as LinearLayout).context))
                }
            }
        }
        // first row (item label can be hidden)
        @Suppress("UNCHECKED_CAST") (detRec.items as List<DetailItem>).forEachIndexed { index, item ->
            when {
                // Branch order matters: a header replaces whatever kind the first item would
                // otherwise be, and later branches are tried in turn. So an item flagged both
                // billItem and wide is built as a bill row. hasHeader() is false here, so only
                // subclasses that override it reach this path.
                index == 0 && hasHeader() -> {
                    // Uses the header layout with a unit view when the item has a unit; the else
                    // branch inflates the same layout without one and passes null in its place.
                    if (item.withUnit) {
                        // Each layout is inflated with a null parent and attachToParent false, so
                        // the layout_ attributes on its root are not applied. addView later gives
                        // the row the container's default layout params.
                        val bindingUnit = FragmentDetailItemFullUnitBinding.inflate(LayoutInflater.from(parent.context), null, false)
                        val view = ListItemDoubleViews(
                            container = bindingUnit.root,
                            first = ShareContent(bindingUnit.buttonAction1, bindingUnit.buttonDelete1, bindingUnit.buttonSwap1),
                            second = ShareContent(bindingUnit.button1, bindingUnit.value1, bindingUnit.unit1),
                            label = bindingUnit.label1,
                        )
                        // The header counts as one of the maxRows rich rows. With the default
                        // maxRows of 1, every later bill, wide or pair row therefore falls back to
                        // the compact layouts.
                        row++
                        view.also {
                            // Destructuring follows the property order of ListItemDoubleViews
                            // (container, first, second, label) and ShareContent. Here the first
                            // group is the action, delete and swap buttons, and the second is
                            // icon, value and unit.
                            val (
                                container,
                                first,
                                second,
                                label
                            ) = it

                            val (
                                button1,
                                buttonDelete1,
                                buttonSwap1
                            ) = first

                            val (
                                button2,
                                value2,
                                unit2
                            ) = second

                            // Only the action button is kept, as firstComponent. The delete button
                            // below is shown but never recorded, so firstIcon and detailsIcon give
                            // the action button, never the delete one.
                            if (firstComponentVisible) {
                                firstComponent = button1.apply { visibility = View.VISIBLE }
                            }
                            if (secondComponentVisible) {
                                buttonDelete1.apply { visibility = View.VISIBLE }
                            }
                            // A non-null extraComponentResId sets the swap button's image and
                            // makes that button secondComponent. When it is null, the swap button
                            // stays as inflated and secondComponent stays null.
                            extraComponentResId?.let {
                                buttonSwap1.setImageResource(it)
                                buttonSwap1.visibility = View.VISIBLE
                                secondComponent = buttonSwap1
                            }

                            // index is 0 here, so the label stays visible and becomes firstLabel
                            // unless isCompact() returns true.
                            bindLabel(label, index)
                            bindIcon(item, button2, index)
                            // Every branch adds exactly one value view per item, so costValues[i]
                            // is item i's value view. For example, with items [header, plain A,
                            // plain B] the list holds the header's value1, then A's value1, then
                            // B's value2 from the shared pair row.
                            costValues.add(value2)
                            registerView(item, unit2)

                            binding.container.addView(container)
                            // Clearing lastRow after any full-width row stops a later plain item
                            // from filling the right column of a pair row placed above this one.
                            lastRow = null
                        }
                    } else {
                        // Same wiring as the unit header, without the unit view. withUnit is false
                        // in this branch, so registerView records nothing.
                        val itemBindingFull = FragmentDetailItemFullBinding.inflate(LayoutInflater.from(parent.context), null, false)
                        val view = ListItemDoubleViews(
                            container = itemBindingFull.root,
                            first = ShareContent(itemBindingFull.buttonAction1, itemBindingFull.buttonDelete1, itemBindingFull.buttonSwap1),
                            second = ShareContent(itemBindingFull.button1, itemBindingFull.value1, null),
                            label = itemBindingFull.label1,
                        )
                        row++
                        view.also {
                            val (
                                container,
                                first,
                                second,
                                label
                            ) = it

                            val (
                                button1,
                                buttonDelete1,
                                buttonSwap1
                            ) = first

                            // The unit slot is discarded because this layout passes null for it.
                            val (
                                button2,
                                value2,
                                _
                            ) = second

                            if (firstComponentVisible) {
                                firstComponent = button1.apply { visibility = View.VISIBLE }
                            }
                            if (secondComponentVisible) {
                                buttonDelete1.apply { visibility = View.VISIBLE }
                            }
                            extraComponentResId?.let {
                                buttonSwap1.setImageResource(it)
                                buttonSwap1.visibility = View.VISIBLE
                                secondComponent = buttonSwap1
                            }

                            bindLabel(label, index)
                            bindIcon(item, button2, index)
                            costValues.add(value2)
                            registerView(item, null)

                            binding.container.addView(container)
                            lastRow = null
                        }
                    }
                }

                // Bill item: icon, value and unit
                item.billItem -> {
                    // The first maxRows rows get the button-text layout, and later bill rows get
                    // the plain text layout. Both expose button1, value1 and unit1, so the code
                    // after the choice does not depend on which one was inflated. For example,
                    // with maxRows 1 and items [bill X, bill Y], X sees row 0, takes the Btext
                    // layout and bumps row to 1; Y sees 1 < 1 false and takes the Text layout.
                    val view = if (row < maxRows) {
                        row++
                        val itemBindingButtonText = FragmentDetailItemBtextBinding.inflate(LayoutInflater.from(parent.context), null, false)
                        ListItemDoubleViews(
                            container = itemBindingButtonText.root,
                            first = itemBindingButtonText.button1,
                            second = itemBindingButtonText.value1,
                            label = itemBindingButtonText.unit1,
                        )
                    } else {
                        val itemBindingText = FragmentDetailItemTextBinding.inflate(LayoutInflater.from(parent.context), null, false)
                        ListItemDoubleViews(
                            container = itemBindingText.root,
                            first = itemBindingText.button1,
                            second = itemBindingText.value1,
                            label = itemBindingText.unit1,
                        )
                    }
                    // In bill rows the fourth slot holds the unit view, so registerView maps it
                    // under the item's name when withUnit is set. No bindLabel call is made, so a
                    // bill row never supplies firstLabel.
                    view.also {
                        val (
                            container,
                            first,
                            second,
                            third
                        ) = it

                        bindIcon(item, first, index)
                        costValues.add(second)
                        registerView(item, third)

                        binding.container.addView(container)
                        lastRow = null
                    }
                }

                // Reminder
                item.reminderItem -> {
                    // Reminder rows always use the datetime layout and never touch row, so they do
                    // not use up any of the maxRows rich rows.
                    val itemBindingDatetime = FragmentDetailItemDatetimeBinding.inflate(LayoutInflater.from(parent.context), null, false)
                    bindIcon(item, itemBindingDatetime.button1, index)
                    costValues.add(itemBindingDatetime.value1)
                    registerView(item, itemBindingDatetime.unit1)

                    binding.container.addView(itemBindingDatetime.root)
                    lastRow = null
                }

                // Wide items take a whole row; rows within maxRows also carry the first-column label
                item.wide -> {
                    // Layout choice for wide items. Inside maxRows, a Full layout that carries a
                    // footer label is used; outside it, a plain Trip layout. The variants with a
                    // name title are used only when detRec.hasItems() is true and the item is not
                    // noLabel, and withUnit adds a unit view.
                    val triple = if (row < maxRows) {
                        row++
                        val labeled = if ((detRec.hasItems() && !item.noLabel)) {
                            // Within maxRows, noBold is not checked; only withUnit decides between
                            // the two layouts.
                            if (item.withUnit) {
                                val itemBindingTripFullUnit = FragmentDetailItemTripFullUnitBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                TripViewRefs(
                                    root = itemBindingTripFullUnit.root,
                                    title = itemBindingTripFullUnit.name1,
                                    icon = itemBindingTripFullUnit.button1,
                                    value = itemBindingTripFullUnit.value1,
                                    subtitle = itemBindingTripFullUnit.unit1,
                                    footer = itemBindingTripFullUnit.label1,
                                )
                            } else {
                                val itemBindingTripFull = FragmentDetailItemTripFullBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                TripViewRefs(
                                    root = itemBindingTripFull.root,
                                    title = itemBindingTripFull.name1,
                                    icon = itemBindingTripFull.button1,
                                    value = itemBindingTripFull.value1,
                                    subtitle = null,
                                    footer = itemBindingTripFull.label1,
                                )
                            }
                        } else {
                            if (item.withUnit) {
                                val itemBindingWideFullUnit = FragmentDetailItemTripFullUnitNlBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                TripViewRefs(
                                    root = itemBindingWideFullUnit.root,
                                    title = null,
                                    icon = itemBindingWideFullUnit.button1,
                                    value = itemBindingWideFullUnit.value1,
                                    subtitle = itemBindingWideFullUnit.unit1,
                                    footer = itemBindingWideFullUnit.label1,
                                )
                            } else {
                                val itemBindingWideFull = FragmentDetailItemTripFullNlBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                TripViewRefs(
                                    root = itemBindingWideFull.root,
                                    title = null,
                                    icon = itemBindingWideFull.button1,
                                    value = itemBindingWideFull.value1,
                                    subtitle = null,
                                    footer = itemBindingWideFull.label1,
                                )
                            }
                        }
                        // The footer label stays visible only for the item at index 0 in a
                        // non-compact holder. It is hidden for any later wide row, so at most one
                        // label is ever stored as firstLabel.
                        bindLabel(labeled.footer, index)
                        // Rewraps the TripViewRefs as WideRowViews and drops the footer, so both
                        // arms of the outer if produce the same type for the code below.
                        WideRowViews(
                            root = labeled.root,
                            title = labeled.title,
                            icon = labeled.icon,
                            value = labeled.value,
                            subtitle = labeled.subtitle,
                        )
                    } else {
                        // Outside maxRows, withUnit takes precedence over noBold: an item with
                        // both flags gets the unit layout.
                        if ((detRec.hasItems() && !item.noLabel)) {
                            if (item.withUnit) {
                                val itemBindingTripUnit = FragmentDetailItemTripUnitBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                WideRowViews(
                                    root = itemBindingTripUnit.root,
                                    title = itemBindingTripUnit.name1,
                                    icon = itemBindingTripUnit.button1,
                                    value = itemBindingTripUnit.value1,
                                    subtitle = itemBindingTripUnit.unit1,
                                )
                            } else if (item.noBold) {
                                val itemBindingTripNb = FragmentDetailItemTripNbBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                WideRowViews(
                                    root = itemBindingTripNb.root,
                                    title = itemBindingTripNb.name1,
                                    icon = itemBindingTripNb.button1,
                                    value = itemBindingTripNb.value1,
                                    subtitle = null,
                                )
                            } else {
                                val itemBindingTrip = FragmentDetailItemTripBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                WideRowViews(
                                    root = itemBindingTrip.root,
                                    title = itemBindingTrip.name1,
                                    icon = itemBindingTrip.button1,
                                    value = itemBindingTrip.value1,
                                    subtitle = null,
                                )
                            }
                        } else {
                            if (item.withUnit) {
                                val itemBindingWideUnit = FragmentDetailItemTripUnitNlBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                WideRowViews(
                                    root = itemBindingWideUnit.root,
                                    title = null,
                                    icon = itemBindingWideUnit.button1,
                                    value = itemBindingWideUnit.value1,
                                    subtitle = itemBindingWideUnit.unit1,
                                )
                            } else if (item.noBold) {
                                val itemBindingWideNb = FragmentDetailItemTripNbNlBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                WideRowViews(
                                    root = itemBindingWideNb.root,
                                    title = null,
                                    icon = itemBindingWideNb.button1,
                                    value = itemBindingWideNb.value1,
                                    subtitle = null,
                                )
                            } else {
                                val itemBindingWide = FragmentDetailItemTripNlBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                WideRowViews(
                                    root = itemBindingWide.root,
                                    title = null,
                                    icon = itemBindingWide.button1,
                                    value = itemBindingWide.value1,
                                    subtitle = null,
                                )
                            }
                        }
                    }
                    // title is null for the layouts without a name, so the name text from
                    // nameProvider is set only when a title view exists.
                    triple.also {
                        it.title?.let { button ->
                            button.text = item.nameProvider(parent.context)
                        }
                        bindIcon(item, it.icon, index)
                        costValues.add(it.value)
                        // subtitle is null for layouts without a unit; registerView then records
                        // nothing, even for a withUnit item.
                        registerView(item, it.subtitle)
                        binding.container.addView(it.root)
                        lastRow = null
                    }
                }

                // Other items are paired two to a row; the second item fills the pending row
                else -> {
                    // Pairing works in two steps. The first plain item inflates a two-column row
                    // and parks it in lastRow. The next plain item, if no full-width row came in
                    // between, fills the right column and clears lastRow. For example, with items
                    // [A, B, C] all plain and maxRows 1: A creates a rich row (row becomes 1), B
                    // fills its right side, and C starts a compact row whose right side stays
                    // empty unless another plain item follows.
                    val second = lastRow
                    if (second == null) {
                        // Only the item that opens a pair counts toward maxRows; the item that
                        // fills the second column does not increment row.
                        val quad = if (row < maxRows) {
                            // Within maxRows, noBold is ignored and both layouts keep their unit
                            // views. Only the labelled layout has a date label, which is bound
                            // through bindLabel below.
                            row++
                            if ((detRec.hasItems() && !item.noLabel)) {
                                val itemBindingCategoryPercentDate = FragmentDetailItemDoubleDpcentBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                // has label and 2 rows
                                TimelineStatItemDoubleViews(
                                    container = itemBindingCategoryPercentDate.root,
                                    label = itemBindingCategoryPercentDate.name1,
                                    icon = itemBindingCategoryPercentDate.button1,
                                    value = itemBindingCategoryPercentDate.value1,
                                    unit = itemBindingCategoryPercentDate.unit1,
                                    label2 = itemBindingCategoryPercentDate.name2,
                                    icon2 = itemBindingCategoryPercentDate.button2,
                                    value2 = itemBindingCategoryPercentDate.value2,
                                    unit2 = itemBindingCategoryPercentDate.unit2,
                                    date = itemBindingCategoryPercentDate.label1,
                                )
                            } else {
                                val itemBindingCategoryPercentDnl = FragmentDetailItemDoubleDnlPcentBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                // units and 2 rows
                                TimelineStatItemDoubleViews(
                                    container = itemBindingCategoryPercentDnl.root,
                                    label = null,
                                    icon = itemBindingCategoryPercentDnl.button1,
                                    value = itemBindingCategoryPercentDnl.value1,
                                    unit = itemBindingCategoryPercentDnl.unit1,
                                    label2 = null,
                                    icon2 = itemBindingCategoryPercentDnl.button2,
                                    value2 = itemBindingCategoryPercentDnl.value2,
                                    unit2 = itemBindingCategoryPercentDnl.unit2,
                                    date = itemBindingCategoryPercentDnl.label1,
                                )
                            }
                        } else {
                            // Outside maxRows, the noBold layouts have no unit views, so unit and
                            // unit2 are null. registerView then skips these items even when
                            // withUnit is set.
                            if ((detRec.hasItems() && !item.noLabel)) {
                                if (item.noBold) {
                                    val itemBindingCategoryPercentNb = FragmentDetailItemDoubleNbPcentBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                    // has label, no units and single row
                                    TimelineStatItemDoubleViews(
                                        container = itemBindingCategoryPercentNb.root,
                                        label = itemBindingCategoryPercentNb.name1,
                                        icon = itemBindingCategoryPercentNb.button1,
                                        value = itemBindingCategoryPercentNb.value1,
                                        unit = null,
                                        label2 = itemBindingCategoryPercentNb.name2,
                                        icon2 = itemBindingCategoryPercentNb.button2,
                                        value2 = itemBindingCategoryPercentNb.value2,
                                        unit2 = null,
                                        date = null,
                                    )
                                } else {
                                    val itemBindingCategoryPercent = FragmentDetailItemDoubleBPcentBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                    // has label and single row
                                    TimelineStatItemDoubleViews(
                                        container = itemBindingCategoryPercent.root,
                                        label = itemBindingCategoryPercent.name1,
                                        icon = itemBindingCategoryPercent.button1,
                                        value = itemBindingCategoryPercent.value1,
                                        unit = itemBindingCategoryPercent.unit1,
                                        label2 = itemBindingCategoryPercent.name2,
                                        icon2 = itemBindingCategoryPercent.button2,
                                        value2 = itemBindingCategoryPercent.value2,
                                        unit2 = itemBindingCategoryPercent.unit2,
                                        date = null,
                                    )
                                }
                            } else {
                                if (item.noBold) {
                                    val itemBindingCategoryPercentNl = FragmentDetailItemDoubleNlPcentBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                    // no label, no units and single row
                                    TimelineStatItemDoubleViews(
                                        container = itemBindingCategoryPercentNl.root,
                                        label = null,
                                        icon = itemBindingCategoryPercentNl.button1,
                                        value = itemBindingCategoryPercentNl.value1,
                                        unit = null,
                                        label2 = null,
                                        icon2 = itemBindingCategoryPercentNl.button2,
                                        value2 = itemBindingCategoryPercentNl.value2,
                                        unit2 = null,
                                        date = null,
                                    )
                                } else {
                                    val itemBindingCategoryPercentBnl = FragmentDetailItemDoubleBnlPcentBinding.inflate(LayoutInflater.from(parent.context), null, false)
                                    // units and single row
                                    TimelineStatItemDoubleViews(
                                        container = itemBindingCategoryPercentBnl.root,
                                        label = null,
                                        icon = itemBindingCategoryPercentBnl.button1,
                                        value = itemBindingCategoryPercentBnl.value1,
                                        unit = itemBindingCategoryPercentBnl.unit1,
                                        label2 = null,
                                        icon2 = itemBindingCategoryPercentBnl.button2,
                                        value2 = itemBindingCategoryPercentBnl.value2,
                                        unit2 = itemBindingCategoryPercentBnl.unit2,
                                        date = null,
                                    )
                                }
                            }
                        }
                        // The pending row is stored in lastRow while its first column is filled;
                        // its second column is left for the next plain item.
                        quad.also {
                            it.date?.let { date ->
                                bindLabel(date, index)
                            }
                            lastRow = quad
                            it.label?.let { label ->
                                label.text = item.nameProvider(parent.context)
                            }
                            // The icon image is set here and then again by bindIcon. bindIcon may
                            // still hide the icon (noIcon at index 0) or clear its tint (noTint).
                            it.icon.setImageResource(item.iconResId)
                            bindIcon(item, it.icon, index)
                            costValues.add(it.value)
                            registerView(item, it.unit)
                            binding.container.addView(it.container)
                        }
                    } else {
                        // Fills the right column of the parked row. This item's index is never 0,
                        // since the item that opened the row came earlier, so bindIcon never hides
                        // icon2. No bindLabel call is made for this half.
                        second.also {
                            it.label2?.let { label ->
                                label.text = item.nameProvider(parent.context)
                            }
                            it.icon2.setImageResource(item.iconResId)
                            bindIcon(item, it.icon2, index)
                            costValues.add(it.value2)
                            registerView(item, it.unit2)
                            lastRow = null
                        }
                    }
                }
            }
        }
        // The footer is added after all item rows, so it sits at the bottom of the container. Its
        // unit1 view is kept as footerLabel; without showFooter, footerLabel stays null.
        if (showFooter) {
            val footerBinding = FragmentDetailItemFooterBinding.inflate(LayoutInflater.from(parent.context), null, false)
            footerLabel = footerBinding.unit1
            footerBinding.also {
                binding.container.addView(it.root)
            }
        }
    }

    /**
     * Subclasses return true to build the first item with the header layout, which holds the
     * action, delete and swap buttons.
     */
    open fun hasHeader() = false

    /**
     * When this returns true, bindLabel hides every label it receives, so firstLabel stays null.
     */
    open fun isCompact() = false

    /**
     * Keeps at most one label visible. Only the label of item 0 in a non-compact holder survives
     * and is stored as firstLabel; every other label passed here is set to GONE, which also
     * removes it from layout.
     */
    fun bindLabel(label: TextView, index: Int) {
        if (isCompact() || index != 0) {
            label.visibility = View.GONE
        } else {
            firstLabel = label
        }
    }

    /**
     * Maps the item's name to its unit view, so units can be looked up by name through valueViews.
     * An item whose name was already mapped overwrites the earlier entry. Items without withUnit
     * or without a unit view add nothing.
     */
    fun registerView(item: DetailItem, unit: TextView?) {
        if (item.withUnit && unit != null) {
            namedViews[item.name] = unit
        }
    }

    /**
     * When non-null, onViewHolderCreated uses this instead of iconResId for the card icon.
     */
    val fixedIconResId: Int? = null

    /**
     * Holds the header's action button when firstComponentVisible is set; it is null otherwise,
     * including in holders without a header.
     */
    var firstComponent: ImageView? = null

    /** The names the row holders read these views under: the first label, the value views, the two icons. */
    val primaryLabel: TextView? get() = firstLabel
    /**
     * Each alias returns the backing field or list itself, so anything read before
     * onViewHolderCreated runs is null or empty.
     */
    val textViews: List<TextView> get() = costValues
    val firstIcon: ImageView? get() = firstComponent
    val secondIcon: ImageView? get() = secondComponent

    /** The names the reminder card (RecordViewHolder) reads these views under: the title, the value views, the unit views, the details icon. */
    val titleView: TextView? get() = firstLabel
    val labelViews: List<TextView> get() = costValues
    /**
     * valueViews returns namedViews, which is keyed by DetailItem.name and holds unit views, not
     * value views.
     */
    val valueViews: Map<String, TextView> get() = namedViews
    val detailsIcon: ImageView? get() = firstComponent

    /** Whether the card can be expanded; the reminder card says so. */
    open fun isExpandable(): Boolean = false

    /**
     * Holds the header's swap button once extraComponentResId is set; it is null otherwise.
     */
    var secondComponent: ImageView? = null

    /**
     * Set only by bindLabel, for the item at index 0 and only when isCompact() is false.
     */
    var firstLabel: TextView? = null

    /**
     * Set only when showFooter is true.
     */
    var footerLabel: TextView? = null

    /**
     * Holds one value view per item, in item order; every branch of onViewHolderCreated adds to
     * it.
     */
    val costValues = mutableListOf<TextView>()

    /**
     * Maps item name to unit view; filled only through registerView.
     */
    val namedViews = mutableMapOf<String, TextView>()

    /**
     * The two-column row whose right column is still empty, or null when the next plain item must
     * start a new row.
     */
    var lastRow: TimelineStatItemDoubleViews? = null

    /**
     * Counts the rich rows built so far; it is compared with maxRows to choose between the richer
     * and the compact layouts.
     */
    var row = 0

    /**
     * Sets how many rows get the richer layouts, such as the ones with footer or date labels;
     * subclasses override it to give more rows those layouts.
     */
    open val maxRows = 1

    companion object {
        /**
         * Hides the icon only when noIcon is set on the item at index 0; for any later item,
         * noIcon has no effect. noTint removes the tint list before the image is set, so the
         * drawable shows its own colours.
         */
        fun bindIcon(item: DetailItem, button: ImageView, index: Int) {
            if (item.noIcon && index == 0) {
                button.visibility = View.GONE
            } else {
                if (item.noTint) {
                    ImageViewCompat.setImageTintList(button, null)
                }
                button.setImageResource(item.iconResId)
            }
        }
    }

}
