/*
 * Lets only trip rows of the overview list be swiped left or right, and draws the icon and tag
 * label of the swipe action set in owner.tripSwipeActionSettings behind the row as it slides.
 * Labels, colors, icons and the touched trip's tag names are cached in Ref holders shared with the
 * code that builds this callback. They are rebuilt only when a different trip starts swiping.
 * Nothing is moved or removed, because onMove returns false and onSwiped does nothing. Each draw
 * installs a TripSwipeTouchListener on the RecyclerView with the current offset and threshold.
 */
package app.ui.actions

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.detail.TripListItem
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.fuel.PreferenceStore.VehicleSelectionMode
import kotlin.jvm.internal.Ref

class SwipeActionCallback(
    val owner: OverviewFragment,
    val lastTouchedItem: Ref.ObjectRef<ListItem?>,
    val tagNames: Ref.ObjectRef<Set<String>>,
    val rightLabel: Ref.ObjectRef<String>,
    val leftLabel: Ref.ObjectRef<String>,
    val leftColor: Ref.IntRef,
    val leftIcon: Ref.ObjectRef<VectorDrawableCompat?>,
    val rightColor: Ref.IntRef,
    val rightIcon: Ref.ObjectRef<VectorDrawableCompat?>,
    val defaultColor: Int,
    val defaultIcon: VectorDrawableCompat,
    val tagMatchColor: Int,
    val tagMatchIcon: VectorDrawableCompat,
    val noMatchColor: Int,
    val noMatchIcon: VectorDrawableCompat,
    val swipeThreshold: Float,
    val neutralColor: Int,
    val verticalInset: Int,
    val leftPadding: Int,
    val rightPadding: Int,
    val iconSize: Int,
    val iconVerticalOffset: Int,
    val textPaint: Paint,
    val textPadding: Int,
    val textSize: Float,
    val iconSpacing: Int,
) : ItemTouchHelper.Callback() {
    /**
     * When set, the next convertToAbsoluteDirection call returns 0, meaning no swipe direction,
     * and clears the flag, so it affects exactly one call.
     */
    var skipAbsoluteDirection = false

    /**
     * In SELECT mode this checks the action's tags against the cached tagNames of the touched
     * trip. Trip tags {fuel, work} with action tags {work} give the tag-match pair, and action
     * tags {trip} give the no-match pair. An empty action tag set always matches.
     */
    fun resolveAction(
        leftSwipeActionMode: VehicleSelectionMode,
        tags: Set<String>,
    ): Pair<Int,VectorDrawableCompat?> {
        return when (leftSwipeActionMode) {
            VehicleSelectionMode.REPLACE,
            VehicleSelectionMode.ADD_OR_REMOVE -> defaultColor to defaultIcon
            VehicleSelectionMode.SELECT -> if (tagNames.element.containsAll(tags)) tagMatchColor to tagMatchIcon else noMatchColor to noMatchIcon
            VehicleSelectionMode.DISABLED -> defaultColor to defaultIcon
        }
    }

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        if (skipAbsoluteDirection) {
            skipAbsoluteDirection = false
            return 0
        }

        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    /**
     * Only trip rows (rows bound to a TripListItem) can be swiped, and there are no drag flags
     * because onMove always returns false.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        var swipeFlags = 0
        val tripsAction = owner.tripSwipeActionSettings

        // A null settings object is not DISABLED, so with no settings both directions are enabled.
        if (tripsAction?.leftSwipeActionMode != VehicleSelectionMode.DISABLED)
            swipeFlags = swipeFlags or ItemTouchHelper.LEFT
        if (tripsAction?.rightSwipeActionMode != VehicleSelectionMode.DISABLED)
            swipeFlags = swipeFlags or ItemTouchHelper.RIGHT

        return makeMovementFlags(0, if (tripItem(viewHolder) != null) swipeFlags else 0)
    }

    // The trip of a timeline row; null for every other row. The holder's item is bound by the
    // adapter before the row is drawn or touched.
    private fun tripItem(viewHolder: RecyclerView.ViewHolder): TripListItem? =
        (viewHolder as? BaseViewHolder)?.item as? TripListItem

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onChildDraw(c: Canvas,
                             recyclerView: RecyclerView,
                             viewHolder: RecyclerView.ViewHolder,
                             dX: Float,
                             dY: Float,
                             actionState: Int,
                             isCurrentlyActive: Boolean) {
        val tripItem = tripItem(viewHolder)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && tripItem != null) {
            // This is an identity check, so the caches are rebuilt once per newly swiped trip
            // rather than on every frame. tagNames must be set before resolveAction, which reads
            // it in SELECT mode.
            if (lastTouchedItem.element !== tripItem) {
                tagNames.element = tripItem.item.det.trip.tags?.values?.map { it.name }?.toSet() ?: setOf()
                val action = owner.tripSwipeActionSettings
                // Without settings, the labels, colors and icons keep the previous trip's values
                // or their initial ones.
                if (action != null) {
                    rightLabel.element = formatTags(action.rightSwipeActionMode, action.rightSwipeActionTags)
                    leftLabel.element = formatTags(action.leftSwipeActionMode, action.leftSwipeActionTags)
                    // Set colors and icons for left and right swipe actions
                    action.leftSwipeActionMode.let { leftAction ->
                        val (color, icon) = resolveAction(leftAction, action.leftSwipeActionTags)
                        leftColor.element = color
                        leftIcon.element = icon
                    }
                    action.rightSwipeActionMode.let { rightAction ->
                        val (color, icon) = resolveAction(rightAction, action.rightSwipeActionTags)
                        rightColor.element = color
                        rightIcon.element = icon
                    }
                }

                lastTouchedItem.element = tripItem
            } else if (dX == 0f) {
                // Once the same trip is drawn back at rest, the cache is dropped so its next swipe
                // reloads its settings and tags.
                lastTouchedItem.element = null
            }

            // Set the OnTouchListener to the RecyclerView
            recyclerView.setOnTouchListener(TripSwipeTouchListener(this, lastTouchedItem, dX, swipeThreshold))
        }
        // The default implementation moves the row by dX and dY before the action is painted.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        val defaultColor = neutralColor

        // The tint switches from neutralColor to the action color only past the threshold. With
        // swipeThreshold 100, dX 150 uses rightColor, dX 50 or -50 stays neutral, and dX -150 uses
        // leftColor.
        val rightTint = if (dX > swipeThreshold) rightColor.element else defaultColor
        val leftTint = if (dX < -swipeThreshold) leftColor.element else defaultColor

        // The drawing area is the row inset by verticalInset at top and bottom and by leftPadding
        // and rightPadding at the sides. Icons and text are centered on its centerY, with icons
        // shifted by iconVerticalOffset.
        val textTop = itemView.top + verticalInset.toFloat()
        val textBottom = itemView.bottom - verticalInset.toFloat()
        val textRect = RectF(
            itemView.left.toFloat() + leftPadding,
            textTop,
            itemView.right.toFloat() - rightPadding,
            textBottom
        )
        // These local names are aliases: dp32 is iconSpacing, used as the icon-only size;
        // padding16 is iconSize; dp16 is textSize, and half of it lowers the text baseline below
        // the center.
        val paint = textPaint
        val dp32 = iconSpacing
        val dp16 = textSize
        val padding16 = iconSize
        val top = iconVerticalOffset
        val padding4 = textPadding

        if (dX > 0) { // Right swipe
            // A label exists only in REPLACE or ADD_OR_REMOVE mode with at least one tag;
            // otherwise only a larger icon is drawn.
            if (rightLabel.element.isNotEmpty()) {
                // The icon comes first, then the text: with textRect.left 16, padding16 24 and
                // padding4 4, the icon spans 16 to 40 and the text starts at 44.
                val iconLeft = textRect.left.toInt()
                val iconRight = (textRect.left + padding16).toInt()
                val iconTop = (textRect.centerY() - padding16 / 2 + top).toInt()
                val iconBottom = (textRect.centerY() + padding16 / 2 + top).toInt()

                rightIcon.element?.setTint(rightTint)
                rightIcon.element?.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                rightIcon.element?.draw(c)

                // textPaint is shared, and its color is overwritten on each draw.
                paint.color = rightTint
                c.drawText(
                    rightLabel.element,
                    textRect.left + padding16 + padding4,
                    textRect.centerY() + dp16 / 2,
                    paint
                )
            } else {
                // In the icon-only case, the icon is a dp32 square inset by padding4 from the left
                // edge.
                val iconLeft = textRect.left.toInt() + padding4
                val iconRight = (textRect.left  + dp32 + padding4).toInt()
                val iconTop = (textRect.centerY() - dp32 / 2 + top).toInt()
                val iconBottom = (textRect.centerY() + dp32 / 2 + top).toInt()

                rightIcon.element?.setTint(rightTint)
                rightIcon.element?.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                rightIcon.element?.draw(c)
            }
        }

        if (dX < 0) { // Left swipe
            if (leftLabel.element.isNotEmpty()) {
                // The text is right-aligned at textRect.right with the icon before it. A right
                // edge of 1000, text width 120, padding16 24 and padding4 4 put the icon at 852 to
                // 876 and the text at 880; textRect.right is truncated to an Int first.
                val textWidth = paint.measureText(leftLabel.element)
                val iconLeft = (textRect.right.toInt() - padding16 - textWidth - padding4).toInt()
                val iconRight = (textRect.right.toInt() - textWidth - padding4).toInt()
                val iconTop = (textRect.centerY() - padding16 / 2 + top).toInt()
                val iconBottom = (textRect.centerY() + padding16 / 2 + top).toInt()

                leftIcon.element?.setTint(leftTint)
                leftIcon.element?.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                leftIcon.element?.draw(c)

                paint.color = leftTint
                c.drawText(
                    leftLabel.element,
                    textRect.right - textWidth,
                    textRect.centerY() + dp16 / 2,
                    paint
                )

            } else {
                // This is the icon-only mirror of the right side: a dp32 square ending padding4
                // before the right edge.
                val iconLeft = textRect.right.toInt() - dp32 - padding4
                val iconRight = textRect.right.toInt() - padding4
                val iconTop = (textRect.centerY() - dp32 / 2 + top).toInt()
                val iconBottom = (textRect.centerY() + dp32 / 2 + top).toInt()

                leftIcon.element?.setTint(leftTint)
                leftIcon.element?.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                leftIcon.element?.draw(c)
            }
        }

    }

    companion object {
        /**
         * REPLACE and ADD_OR_REMOVE label the action with its tags in sorted order, so {work,
         * fuel} gives "fuel, work". An empty set, SELECT and DISABLED give an empty label, which
         * makes onChildDraw draw the icon alone.
         */
        fun formatTags(leftSwipeActionMode: VehicleSelectionMode, tags: Set<String>): String {
            return when (leftSwipeActionMode) {
                VehicleSelectionMode.REPLACE,
                VehicleSelectionMode.ADD_OR_REMOVE -> tags.sorted().joinToString(", ")
                VehicleSelectionMode.SELECT -> ""
                VehicleSelectionMode.DISABLED -> ""
            }
        }
    }
}
