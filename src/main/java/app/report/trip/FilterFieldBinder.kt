/*
 * Writes one trip filter form event into a TripFilter, with the action code fixed at construction
 * choosing which field the value feeds. Text events arrive as CharSequence, toggle events as
 * Boolean and tag-list events as List<Tag>, so the subscriber must deliver the payload type its
 * code expects or the cast fails. Numeric bounds are stored in base units, distance in metres and
 * speed through the owner's speed conversion, with -1.0 marking an empty bound. Toggles also
 * enable or disable the matching layout's children, and the two tag-list codes set up autocomplete
 * and subscribe further listeners on each delivery.
 */
package app.report.trip

import pl.taltaza.motolog.app.R

import app.fuel.UnitFormatter
import android.widget.ArrayAdapter
import android.widget.MultiAutoCompleteTextView
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.tag.Tag
import pathutil.FuelUnitConstants as DistanceConverter
import com.jakewharton.rxbinding2.widget.RxTextView as TextViewEvents
import app.report.trip.FragmentCallback as FilterFormContentListener
import app.report.trip.TripFilterAction as TagsTextAction

/**
 * Unchecked because the tag-list payloads are cast to List<Tag> without element checks.
 */
@Suppress("UNCHECKED_CAST")
class FilterFieldBinder(
    private val owner: TripFilterViewHolder,
    private val filter: TripFilter,
    private val action: Int
) : (Any) -> Unit {

    /**
     * Accepts the filter before the owner so call sites can pass either order; both build the same
     * binder.
     */
    constructor(filter: TripFilter, owner: TripFilterViewHolder, action: Int) : this(owner, filter, action)

    /**
     * Each call updates the filter in place and returns nothing; a payload of the wrong type for
     * the code throws ClassCastException.
     */
    override fun invoke(p1: Any) {
        when (action) {
            0 -> {
                val text = p1 as CharSequence
                // An empty field clears the bound.
                if (text.toString().isEmpty()) {
                    filter.setDistanceTo(-1.0)
                } else {
                    // Parses the text with a 0.0 default, then converts from the unit read from
                    // the distanceUnit preference to metres; for example "12.5" is parsed to 12.5
                    // before conversion.
                    filter.setDistanceTo(
                        DistanceConverter.convert(
                            UnitFormatter.parseDoubleOrDefault(
                                text.toString(),
                                0.0
                            ),
                            owner.utils.rxPref.distanceUnit.get() as String,
                            "m"
                        )
                    )
                }
            }

            1 -> {
                val enabled = p1 as Boolean
                filter.setMaxSpeedEnabled(enabled)
                // Keeps the layout's inputs usable only while the toggle is on; the filter flag
                // and the UI state are set together.
                TripFilterViewHolder.setChildrenEnabled(owner.binding.maxSpeedLayout, enabled)
            }

            2 -> {
                val text = p1 as CharSequence
                if (text.toString().isEmpty()) {
                    // Same empty-means-minus-one rule as distance, but the value goes through
                    // speedToBaseUnits instead of the metre conversion.
                    filter.setMaxSpeedFrom(-1.0)
                } else {
                    filter.setMaxSpeedFrom(
                        owner.utils.speedToBaseUnits(
                            UnitFormatter.parseDoubleOrDefault(
                                text.toString(),
                                0.0
                            )
                        )
                    )
                }
            }

            3 -> {
                val text = p1 as CharSequence
                if (text.toString().isEmpty()) {
                    filter.setMaxSpeedTo(-1.0)
                } else {
                    filter.setMaxSpeedTo(
                        owner.utils.speedToBaseUnits(
                            UnitFormatter.parseDoubleOrDefault(
                                text.toString(),
                                0.0
                            )
                        )
                    )
                }
            }

            4 -> {
                val enabled = p1 as Boolean
                filter.setMaxSpeedTrackingEnabled(enabled)
                TripFilterViewHolder.setChildrenEnabled(owner.binding.maxSpeedTrackingLayout, enabled)
            }

            5 -> {
                val enabled = p1 as Boolean
                filter.setDurationEnabled(enabled)
                TripFilterViewHolder.setChildrenEnabled(owner.binding.durationLayout, enabled)
            }

            6 -> {
                val enabled = p1 as Boolean
                filter.setWithTagsEnabled(enabled)
                TripFilterViewHolder.setChildrenEnabled(owner.binding.withTagsLayout, enabled)
            }

            7 -> {
                // Runs each time a tag list is delivered, so the adapter is replaced and new click
                // and text subscriptions are added per delivery.
                val list = p1 as List<Tag>
                val tagNames = list.map { it.name }
                val adapter = ArrayAdapter(owner.activity, R.layout.view_item_popup_alt, tagNames)

                with(owner.binding) {
                    withTagsInput.setAdapter(adapter)
                    // Comma tokenizing lets several tags be entered, each completed separately
                    // from the tag names.
                    withTagsInput.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
                    withTagsInput.hint =
                        "${owner.activity.getString(R.string.hint_text_filter_tag)} 1, ${
                            owner.activity.getString(
                                R.string.hint_text_filter_tag
                            )
                        } 2"
                    val view = withTagsInput

                    // Item clicks and text changes are both observed on the owner's scheduler
                    // before reaching their consumers.
                    Rx.itemClicks(
                        view,
                        ItemSelectedAction(FilterFormContentListener(owner, 3), 4)
                    ).observeOn(
                        owner.scheduler()
                    ).subscribe()
                    // Text changes feed TagsTextAction with code 5, while the without-tags input
                    // uses code 4.
                    Callable2(
                        TextViewEvents.textChanges(view)
                    ).observeOn(owner.scheduler())
                        .subscribe(ItemSelectedAction(TagsTextAction(filter, 5), 5))
                }
            }

            8 -> {
                val enabled = p1 as Boolean
                filter.setWithoutTagsEnabled(enabled)
                TripFilterViewHolder.setChildrenEnabled(owner.binding.withoutTagsLayout, enabled)
            }

            9 -> {
                val list = p1 as List<Tag>
                val tagNames = list.map { it.name }
                val adapter = ArrayAdapter(owner.activity, R.layout.view_item_popup_alt, tagNames)

                with(owner.binding) {
                    withoutTagsInput.setAdapter(adapter)
                    withoutTagsInput.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
                    withoutTagsInput.hint =
                        "${owner.activity.getString(R.string.hint_text_filter_tag)} 1, ${
                            owner.activity.getString(
                                R.string.hint_text_filter_tag
                            )
                        } 2"

                    // Mirrors the with-tags block, differing only in the bound input and the codes
                    // passed to the listeners.
                    val view = withoutTagsInput;

                    Rx.itemClicks(
                        view,
                        ItemSelectedAction(FilterFormContentListener(owner, 2), 2)
                    ).observeOn(
                        owner.scheduler()
                    ).subscribe()
                    Callable2(
                        TextViewEvents.textChanges(view)
                    ).observeOn(owner.scheduler())
                        .subscribe(ItemSelectedAction(TagsTextAction(filter, 4), 3))
                }
            }

            10 -> {
                val enabled = p1 as Boolean
                filter.setRouteTrackingEnabled(enabled)
                TripFilterViewHolder.setChildrenEnabled(owner.binding.routeTrackingLayout, enabled)
            }

            11 -> {
                val enabled = p1 as Boolean
                filter.setDistanceEnabled(enabled)
                TripFilterViewHolder.setChildrenEnabled(owner.binding.distanceLayout, enabled)
            }

            else -> {
                // Any code not listed above, including negative or unexpected ones, is treated as
                // the lower distance bound text.
                val text = p1 as CharSequence
                if (text.toString().isEmpty()) {
                    filter.setDistanceFrom(-1.0)
                } else {
                    // Converted to metres the same way as the upper bound, so both bounds compare
                    // in one unit.
                    filter.setDistanceFrom(
                        DistanceConverter.convert(
                            UnitFormatter.parseDoubleOrDefault(
                                text.toString(),
                                0.0
                            ),
                            owner.utils.rxPref.distanceUnit.get() as String,
                            "m"
                        )
                    )
                }
            }
        }
    }
}
