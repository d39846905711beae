/*
 * Bundles many small, unrelated conversions behind one function type, with the constructor index
 * choosing which one runs. They include error handlers, view-holder factories, field extractors,
 * list transforms and factories for vehicle selection modes. Each branch casts its argument to the
 * single type it expects, so a mismatched argument throws ClassCastException, and the result type
 * differs by branch, so callers must cast it back. The view-holder branches inflate a layout into
 * the given parent without attaching it and look up the child views a binding needs. Any index
 * past 28 falls to the default-mode branch.
 */
package app.collaborators

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.ConstraintGroupBinding
import app.binding.LinearPairBinding
import app.binding.TwoTextRowBinding
import app.errors.ErrorCallbacks
import app.fuel2.CurrencyItem
import app.permission.PermissionModel
import app.fuel.VehicleSelectionMode
import app.task2.FiveViewBinding
import app.ui.ComponentInjectingHolder
import app.ui.DateEditViewHolder
import app.ui.ModelEditDateBindingWrapper
import app.ui.PlaceholderViewHolder
import app.ui.SpacerViewHolder
import app.ui.StorageLimitItemBindingWrapper
import app.ui.StorageLimitItemWideBindingWrapper
import app.ui.bind.MultiTypeHolder
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.dal.userrole.UserRole
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.locationrequestcount.UserLocationRequestCount
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.vehicle.Vehicle

// Mapping and view-holder factory functions, selected by index.
class MappingFunction(private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> {
                // Indices 0 to 2 all cast to Throwable, report through ErrorCallbacks.onError
                // without passing the throwable on, and return Unit.
                p1 as Throwable
                ErrorCallbacks.onError()
                Unit
            }
            1 -> {
                p1 as Throwable
                ErrorCallbacks.onError()
                Unit
            }
            2 -> {
                p1 as Throwable
                ErrorCallbacks.onError()
                Unit
            }
            3 -> {
                val parent = p1 as ViewGroup

                // attachToRoot is false, so the caller attaches the view later, and the parent is
                // used only for its layout params.
                val view = LayoutInflater.from(parent.context).inflate(2131558862, parent, false)
                val layout = view as ConstraintLayout
                // missingId moves on just before each lookup, so when a lookup fails it still
                // holds the id that was not found. For example, a missing second text view reports
                // the second id.
                var missingId = 2131362910
                val firstText = ViewBindings.findChildViewById<TextView>(view, 2131362910)
                if (firstText != null) {
                    missingId = 2131362911
                    val secondText = ViewBindings.findChildViewById<TextView>(view, 2131362911)
                    if (secondText != null) {
                        missingId = 2131362912
                        val thirdText = ViewBindings.findChildViewById<TextView>(view, 2131362912)
                        if (thirdText != null) {
                            // The root ConstraintLayout fills two of the constructor slots.
                            val binding = FiveViewBinding(layout, layout, firstText, secondText, thirdText, 24)
                            return UserViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // first throws NoSuchElementException when no permission in the list is an owner. When
            // there are several owners, the earliest wins.
            4 -> {
                (p1 as List<Permission>).first { it.isOwner }
            }
            5 -> (p1 as UserLocationRequestCount).count
            // Keeps the first item for each ISO code in list order, so USD, EUR, USD gives USD,
            // EUR.
            6 -> (p1 as List<CurrencyItem>).distinctBy(CurrencyItem::isoCode)
            7 -> (p1 as Vehicle).currencyIsoSymbol
            8 -> (p1 as Vehicle).currencyIsoSymbol
            // Makes one item per fill, with its symbol, rate and date. Repeated currencies are not
            // merged here.
            9 -> (p1 as List<Fill>).map { CurrencyItem(it.currencyIsoSymbol, it.currencyRate, it.date) }
            10 -> {
                val parent = p1 as ViewGroup

                val view = LayoutInflater.from(parent.context).inflate(2131558534, parent, false)
                    ?: throw NullPointerException("rootView")
                // Branch 13 builds the same holder type from another layout and passes 1 here.
                ComponentInjectingHolder(view as LinearLayout, 0)
            }
            11 -> {
                val parent = p1 as ViewGroup

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vehicle_report_date_row, parent, false)
                var missingId = 2131362750
                // The image view is only checked for presence. The binding keeps just the root and
                // the two text views.
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362750) != null) {
                    missingId = 2131362752
                    val firstText = ViewBindings.findChildViewById<TextView>(view, 2131362752)
                    if (firstText != null) {
                        val layout = view as ConstraintLayout
                        missingId = 2131362755
                        val secondText = ViewBindings.findChildViewById<TextView>(view, 2131362755)
                        if (secondText != null) {
                            val binding = TwoTextRowBinding(layout, firstText, layout, secondText, 0)
                            return DateEditViewHolder(ModelEditDateBindingWrapper(binding))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            12 -> {
                // Reads the Long as epoch milliseconds in the device's time zone, so 0 in UTC+1
                // becomes 01:00. Seconds and smaller units are dropped.
                val time = ZonedDateTime.ofInstant(Instant.ofEpochMilli(p1 as Long), ZoneId.systemDefault())
                    .toLocalTime()
                TimeOfDay(time.hour, time.minute)
            }
            13 -> {
                val parent = p1 as ViewGroup

                val view = LayoutInflater.from(parent.context).inflate(2131558686, parent, false)
                    ?: throw NullPointerException("rootView")
                ComponentInjectingHolder(view as LinearLayout, 1)
            }
            14 -> {
                val parent = p1 as ViewGroup

                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.toolbar_placeholder_item, parent, false)
                    ?: throw NullPointerException("rootView")
                // Returns the bare inflated view with no holder, unlike the other view branches.
                view as LinearLayout
            }
            15 -> {
                val parent = p1 as ViewGroup

                val view = LayoutInflater.from(parent.context).inflate(2131558715, parent, false)
                    ?: throw NullPointerException("rootView")
                val layout = view as LinearLayout
                SpacerViewHolder(LinearPairBinding(layout, layout, 1))
            }
            16 -> {
                val parent = p1 as ViewGroup

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.constraint_loading_progress_group, parent, false)
                // Both loading-group branches need this same child id. The wide variant differs
                // only in its layout, binding flag and wrapper.
                val progress = ViewBindings.findChildViewById<View>(view, 2131362042)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131362042)
                    )
                val progressBinding = MultiTypeHolder.bindView(progress)
                val binding = ConstraintGroupBinding(view as ConstraintLayout, progressBinding, 0)
                PlaceholderViewHolder(StorageLimitItemBindingWrapper(binding))
            }
            17 -> {
                val parent = p1 as ViewGroup

                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.constraint_loading_progress_group_wide, parent, false)
                val progress = ViewBindings.findChildViewById<View>(view, 2131362042)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131362042)
                    )
                val progressBinding = MultiTypeHolder.bindView(progress)
                val binding = ConstraintGroupBinding(view as ConstraintLayout, progressBinding, 1)
                PlaceholderViewHolder(StorageLimitItemWideBindingWrapper(binding))
            }
            18 -> {
                val permission = (p1 as PermissionModel).permission
                // Sort order: owners first, then managers, writers and readers.
                when {

                    // The flags are tested in this order, so a permission that is both owner and
                    // manage ranks 0. One with none of the flags ranks 100, after all others.
                    permission.isOwner -> 0
                    permission.isManage -> 1
                    permission.isWrite -> 2
                    permission.isRead -> 3
                    else -> 100
                }
            }
            19 -> (p1 as PermissionModel).id
            // Wraps each model in a UserListItem and keeps the list order.
            20 -> {
                (p1 as List<PermissionModel>).map(::UserListItem)
            }
            21 -> (p1 as UserRole).maxCollaborators
            22 -> {
                // Only the first element is used. An empty list becomes an error carrying
                // NoSuchElementException, so subscribers see a failure rather than plain
                // completion.
                val item = (p1 as List<ModelWithId>).firstOrNull()
                if (item != null) {
                    Maybe.just(item)
                } else {
                    Maybe.error<ModelWithId>(NoSuchElementException("Not found or filtered out by permission"))
                }
            }
            23 -> {
                // Unlike branch 22, an empty list here completes without emitting and without
                // error.
                val item = (p1 as List<ModelWithId>).firstOrNull()
                if (item != null) {
                    Flowable.just(item)
                } else {
                    Flowable.empty<ModelWithId>()
                }
            }
            24 -> (p1 as Permission).isWrite
            // Returns false only for exactly "ft" or "mile". Any other string, such as "km", gives
            // true.
            25 -> when (p1 as String) {
                "ft", "mile" -> false
                else -> true
            }
            // Splits on commas and drops only trailing empty parts. For example, "a,,b," gives [a,
            // , b], and "," alone gives an empty list.
            26 -> listOf(*(p1 as String).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
            // Indices 27 and 28 pick single or multiple selection, and every unlisted index ends
            // in the default mode.
            27 -> VehicleSelectionMode.createSingle(p1 as Context)
            28 -> VehicleSelectionMode.createMultiple(p1 as Context)
            else -> VehicleSelectionMode.createDefault(p1 as Context)
        }
    }
}
