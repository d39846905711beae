/*
 * Bundles many small behaviours behind one Function1, and the integer kind fixed at construction
 * picks which one a call runs. Kinds 0 through 28 each expect one input type and throw
 * ClassCastException when given another. Most kinds inflate a list-row layout from a parent
 * ViewGroup, check that every required child view exists, and wrap the views in a binding and then
 * a view holder. The rest compute values: the highest mileage in a list of bills or fills, regions
 * grouped by two keys, or simple tests and conversions on Optional, Boolean, Float and Bluetooth
 * inputs. Calls share no mutable state, so each one depends only on kind and its input.
 */
package app.stats

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ButtonPanelBinding
import app.binding.HeaderBinding
import app.binding.ItemStatGroupRegionBinding as ScreenProvider
import app.binding.TripStatGroupBinding
import app.border.RegionMetaData
import app.ontheroad.settings.CheckableViewHolder
import app.ontheroad.settings.DebouncedViewHolder
import app.binding.ScrollSwitchBinding
import app.task2.FiveViewBinding
import app.ui.list.TripItemViewHolder
import app.ui.stats.DashboardController
import app.ui.stats.FuelStatGroupViewHolderWrapper
import app.ui.stats.RegionStatGroupViewHolderWrapper
import app.ui.stats.StatChartRenderer
import app.ui.stats.StatGroupBaseItemBindingWrapper
import app.ui.stats.StatGroupItemBindingWrapper
import app.ui.stats.StatGroupViewHolder
import app.ui.stats.StatPeriodViewHolder
import app.ui.stats.TripStatGroupViewHolderWrapper
import app.databinding.FragmentBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import optional.OptionalValue
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import pl.taltaza.motolog.app.R

// Shared function implementation; kind selects which body runs.
class SwitchFunction(val `kind`: Int) : Function1<Any, Any?> {
  /**
   * Dispatches on kind; each branch casts input to the type it expects and throws
   * ClassCastException on a mismatch. Any kind above 28 falls to the last branch, which requires a
   * TorraTro.
   */
  public override fun invoke(input: Any): Any? {

		// kind is immutable, so an instance always takes the same branch; each behaviour needs its
		// own instance.
		val index = this.kind
		when(index) {

			// Kinds 0 through 6 each take a Context and return the matching label function's
			// result unchanged.
			0 -> return labelVehicleAge(input as Context)

			1 -> return washLabel(input as Context)

			2 -> return vehicleLabel(input as Context)

			3 -> return labelBrakeCost(input as Context)

			4 -> return totalLabel(input as Context)

			5 -> return labelServiceCount(input as Context)

			6 -> return labelEngineCost(input as Context)

			7 -> {
				val parent = input as ViewGroup

				// The parent supplies the Context used to inflate and the layout params for the
				// root.
				val layoutInflater = LayoutInflater.from(parent.context)

				val layout = R.layout.vehicle
				// attachToRoot is false because RecyclerView attaches holder views itself; passing
				// true would return the parent instead of the new row.
				val root = layoutInflater.inflate(layout, parent, false)


				val vehicleNameId = R.id.vehicle_name
				// Each required child is looked up by ID inside the inflated root. A missing one
				// aborts with the NullPointerException from missingView, which names the resource.
				val vehicleName = ViewBindings.findChildViewById<TextView>(root, vehicleNameId)
					?: throw missingView(root, vehicleNameId)

				val activeId = R.id.active
				val active = ViewBindings.findChildViewById<CheckBox>(root, activeId)
					?: throw missingView(root, activeId)

				val iconId = R.id.icon
				val icon = ViewBindings.findChildViewById<ImageView>(root, iconId)
					?: throw missingView(root, iconId)

				val motorcycleBrandId = R.id.motorcycle_brand
				val motorcycleBrand = ViewBindings.findChildViewById<TextView>(root, motorcycleBrandId)
					?: throw missingView(root, motorcycleBrandId)
				// The root must be a ConstraintLayout or the cast throws. It is passed to the
				// binding twice, first and again as the sixth argument.
				val rootLayout = root as ConstraintLayout
				val binding = FragmentBinding(
        rootLayout,vehicleName,active,icon,motorcycleBrand,rootLayout,5
        )
				val holder = CheckableViewHolder(binding)
				return holder
			}

			8 -> {
				val parent = input as ViewGroup

				val layoutInflater = LayoutInflater.from(parent.context)

				val layout = R.layout.item_stats_share
				// Inflates the share-row layout, whose only required child is the share button.
				val root = layoutInflater.inflate(layout, parent, false)


				val shareId = R.id.share
				val share = ViewBindings.findChildViewById<Button>(root, shareId)
					?: throw missingView(root, shareId)
				val binding = ButtonPanelBinding(
        root as ConstraintLayout,share,1
        )
				// The holder receives the binding, which carries the root view and the share
				// button.
				val holder = DebouncedViewHolder(binding)
				return holder
			}

			9 -> {
				// Groups regions by group name, then each group by order, and pairs the first region
				// of the lowest order with that group's order map.
				val regionsMetaData = input as List<RegionMetaData>

				// LinkedHashMap keeps groups in order of first appearance, so the result follows
				// input order. An empty input list yields an empty result.
				val byGroup = LinkedHashMap<String, MutableList<RegionMetaData>>()
				for (region in regionsMetaData) {
					// Regions are keyed by regionAsset.countryCode. For example, A(PL, level 4),
					// B(DE, 2), C(PL, 2) and D(PL, 2) give PL: [A, C, D] and DE: [B].
					val groupName = region.regionAsset.countryCode
					var group = byGroup[groupName]

					if (group == null) {
						group = ArrayList()
						byGroup[groupName] = group
					}
					group.add(region)
				}
				val result = ArrayList<Pair<RegionMetaData?, Map<Int, MutableList<RegionMetaData>>>>()
				for (entry in byGroup.entries) {

					// Within one group, regions are keyed by regionAsset.adminLevel, still in
					// input order. PL from the example becomes {4: [A], 2: [C, D]}.
					val byOrder = LinkedHashMap<Int, MutableList<RegionMetaData>>()
					for (region in entry.value) {
						val order = region.regionAsset.adminLevel
						var sameOrder = byOrder[order]

						if (sameOrder == null) {
							sameOrder = ArrayList()
							byOrder[order] = sameOrder
						}
						sameOrder.add(region)
					}
					// Every group holds at least one region, so byOrder is never empty here and
					// this lookup finds a list. Keys are unique, so no ties occur.
					val lowestOrder = byOrder.entries.minByOrNull { it.key }?.value

					// Takes the earliest input region at the smallest adminLevel. The example
					// gives (C, {4: [A], 2: [C, D]}) for PL and (B, {2: [B]}) for DE.
					val firstRegion = if (lowestOrder != null) lowestOrder.first() else null

					result.add(Pair(firstRegion, byOrder))
				}
				return result
			}

			10 -> {
				val device = input as BluetoothDevice

				val address = device.address

				// Returns true for any non-empty address string and false when it is null or
				// empty. The address format is not checked.
				return !(address == null || address.length == 0)
			}

			11 -> {
				val optional = input as OptionalValue

				// Returns whether the optional holds a value, with no further check on that value.
				return optional.isPresent
			}

			12 -> {
				val number = input as Float

				// Uses the standard Float text form, so 2f gives "2.0" and 1e10f gives "1.0E10".
				return number.toString()
			}

			13 -> {
				val optional = input as OptionalValue

				// Unwraps the optional and casts its value to Vehicle, so this kind expects a
				// present value of that type.
				return optional.value as Vehicle
			}

			14 -> {
				val flag = input as Boolean

				// Returns the Boolean unchanged; kind 28 returns its negation.
				return flag
			}

			15 -> {
				val parent = input as ViewGroup

				val layoutInflater = LayoutInflater.from(parent.context)

				val layout = R.layout.week_today
				val root = layoutInflater.inflate(layout, parent, false)


				val headerId = R.id.header
				val header = ViewBindings.findChildViewById<TextView>(root, headerId)
					?: throw missingView(root, headerId)
				val binding = HeaderBinding(
        root as ConstraintLayout,header,6
        )
				val holder = TripItemViewHolder(binding)
				return holder
			}

			16 -> {
				val optional = input as OptionalValue

				return optional.isPresent
			}

			17 -> {
				val bills = input as List<Bill>

				// Scans once for the bill with the highest mileage. A single bill is taken as is,
				// without any comparison.
				val iterator = bills.iterator()
				var latest: Bill? = null
				if (iterator.hasNext()) {
					var candidate = iterator.next()
					if (iterator.hasNext()) {
						var maxMileage = candidate.mileage
						do {
							val next = iterator.next()
							val mileage = next.mileage
							// The comparison is strict, so on equal mileage the earlier bill
							// stays. For mileages 100, 250, 250 and 180, the first bill at 250
							// wins.
							if (maxMileage.compareTo(mileage) < 0) {
								candidate = next
								maxMileage = mileage
							}
						}
						while (iterator.hasNext())
					}
					latest = candidate
				}

				// Returns that bill's mileage, or 0.0 when the list is empty.
				return latest?.mileage ?: 0.0
			}

			18 -> {
				// Every Throwable maps to 0.0. The cast only enforces the input type.
				input as Throwable
				return 0.0
			}

			19 -> {
				input as Tag
				// Every Tag maps to true.
				return true
			}

			20 -> {
				val fills = input as List<Fill>

				// Same strict maximum-mileage scan as kind 17, applied to fills. It returns 0.0
				// for an empty list, and the earlier fill wins on equal mileage.
				val iterator = fills.iterator()
				var latest: Fill? = null
				if (iterator.hasNext()) {
					var candidate = iterator.next()
					if (iterator.hasNext()) {
						var maxMileage = candidate.mileage
						do {
							val next = iterator.next()
							val mileage = next.mileage
							if (maxMileage.compareTo(mileage) < 0) {
								candidate = next
								maxMileage = mileage
							}
						}
						while (iterator.hasNext())
					}
					latest = candidate
				}

				return latest?.mileage ?: 0.0
			}

			21 -> {
				val parent = input as ViewGroup

				val layoutInflater = LayoutInflater.from(parent.context)

				val layout = R.layout.item_stat_group
				// The basic stat-group row needs body, recycler_view, toggle and credits; absence
				// of any of them throws before the binding is built.
				val root = layoutInflater.inflate(layout, parent, false)


				val bodyId = R.id.body
				val body = ViewBindings.findChildViewById<LinearLayout>(root, bodyId)
					?: throw missingView(root, bodyId)

				val recyclerViewId = R.id.recycler_view
				val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, recyclerViewId)
					?: throw missingView(root, recyclerViewId)

				val toggleId = R.id.toggle
				val toggle = ViewBindings.findChildViewById<ImageView>(root, toggleId)
					?: throw missingView(root, toggleId)

				val creditsId = R.id.credits
				val credits = ViewBindings.findChildViewById<TextView>(root, creditsId)
					?: throw missingView(root, creditsId)
				val binding = FiveViewBinding(
        root as ConstraintLayout,body,recyclerView,toggle,credits,18
        )
				// The binding is wrapped twice: first in the base-item wrapper, then in the holder
				// that the caller receives.
				val wrapper = StatGroupBaseItemBindingWrapper(binding)
				val holder = StatGroupViewHolder(wrapper)
				return holder
			}

			22 -> {
				val parent = input as ViewGroup

				val layoutInflater = LayoutInflater.from(parent.context)

				val layout = R.layout.item_stat_group_fuel
				// The fuel stat-group row resolves twelve children and then passes ten of them to
				// the binding.
				val root = layoutInflater.inflate(layout, parent, false)


				val actionsGroupId = R.id.actions_group
				val actionsGroup = ViewBindings.findChildViewById<Group>(root, actionsGroupId)
					?: throw missingView(root, actionsGroupId)

				val barChartId = R.id.bar_chart
				val barChart = ViewBindings.findChildViewById<BarChart>(root, barChartId)
					?: throw missingView(root, barChartId)

				val lineChartId = R.id.line_chart
				val lineChart = ViewBindings.findChildViewById<LineChart>(root, lineChartId)
					?: throw missingView(root, lineChartId)

				val bodyId = R.id.body
				val body = ViewBindings.findChildViewById<LinearLayout>(root, bodyId)
					?: throw missingView(root, bodyId)

				val chartTypesId = R.id.chart_types
				val chartTypes = ViewBindings.findChildViewById<Spinner>(root, chartTypesId)
					?: throw missingView(root, chartTypesId)

				val expensesId = R.id.expenses
				// The result of this lookup is not kept, but the layout must still contain
				// expenses or inflation aborts here. report below follows the same rule.
				ViewBindings.findChildViewById<ImageView>(root, expensesId)
					?: throw missingView(root, expensesId)

				val fuelCostTypeId = R.id.fuel_cost_type
				val fuelCostType = ViewBindings.findChildViewById<Spinner>(root, fuelCostTypeId)
					?: throw missingView(root, fuelCostTypeId)

				val periodId = R.id.period
				val period = ViewBindings.findChildViewById<Spinner>(root, periodId)
					?: throw missingView(root, periodId)

				val reportId = R.id.report
				ViewBindings.findChildViewById<ImageView>(root, reportId)
					?: throw missingView(root, reportId)

				val selectVehicleId = R.id.select_vehicle
				val selectVehicle = ViewBindings.findChildViewById<Button>(root, selectVehicleId)
					?: throw missingView(root, selectVehicleId)

				val recyclerViewId = R.id.recycler_view
				val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, recyclerViewId)
					?: throw missingView(root, recyclerViewId)

				val toggleId = R.id.toggle
				val toggle = ViewBindings.findChildViewById<ImageView>(root, toggleId)
					?: throw missingView(root, toggleId)

				val creditsId = R.id.credits
				val credits = ViewBindings.findChildViewById<TextView>(root, creditsId)
					?: throw missingView(root, creditsId)
				// The arguments are positional and must follow the ScrollSwitchBinding constructor
				// order, from actionsGroup through credits.
				val binding = ScrollSwitchBinding(
        root as ConstraintLayout,actionsGroup,barChart,lineChart,body,chartTypes,fuelCostType,period,selectVehicle,recyclerView,toggle,credits,2
        )
				val wrapper = FuelStatGroupViewHolderWrapper(binding)
				// The fuel wrapper is handed to StatChartRenderer, which is returned as the
				// holder.
				val holder = StatChartRenderer(wrapper)
				return holder
			}

			23 -> {
				val parent = input as ViewGroup

				val layoutInflater = LayoutInflater.from(parent.context)

				val layout = R.layout.item_stat_group_region
				// The region stat-group row looks up its spinners as AppCompatSpinner, where kinds
				// 22 and 27 use Spinner.
				val root = layoutInflater.inflate(layout, parent, false)


				val actionsGroupId = R.id.actions_group
				val actionsGroup = ViewBindings.findChildViewById<Group>(root, actionsGroupId)
					?: throw missingView(root, actionsGroupId)

				val barChartId = R.id.bar_chart
				val barChart = ViewBindings.findChildViewById<BarChart>(root, barChartId)
					?: throw missingView(root, barChartId)

				val lineChartId = R.id.line_chart
				val lineChart = ViewBindings.findChildViewById<LineChart>(root, lineChartId)
					?: throw missingView(root, lineChartId)

				val bodyId = R.id.body
				val body = ViewBindings.findChildViewById<LinearLayout>(root, bodyId)
					?: throw missingView(root, bodyId)

				val chartTypesId = R.id.chart_types
				val chartTypes = ViewBindings.findChildViewById<AppCompatSpinner>(root, chartTypesId)
					?: throw missingView(root, chartTypesId)

				val expensesId = R.id.expenses
				ViewBindings.findChildViewById<ImageView>(root, expensesId)
					?: throw missingView(root, expensesId)

				val fuelCostTypeId = R.id.fuel_cost_type
				val fuelCostType = ViewBindings.findChildViewById<AppCompatSpinner>(root, fuelCostTypeId)
					?: throw missingView(root, fuelCostTypeId)

				val fuelCostTypeIconId = R.id.fuel_cost_type_icon
				// fuel_cost_type_icon exists only in this layout's lookups; its result is not kept
				// but it must be present.
				ViewBindings.findChildViewById<ImageView>(root, fuelCostTypeIconId)
					?: throw missingView(root, fuelCostTypeIconId)

				val periodId = R.id.period
				val period = ViewBindings.findChildViewById<AppCompatSpinner>(root, periodId)
					?: throw missingView(root, periodId)

				val reportId = R.id.report
				ViewBindings.findChildViewById<ImageView>(root, reportId)
					?: throw missingView(root, reportId)

				val selectRegionId = R.id.select_region
				// select_region must exist in this layout but is not passed to the binding,
				// whereas kind 27 does pass it.
				ViewBindings.findChildViewById<Button>(root, selectRegionId)
					?: throw missingView(root, selectRegionId)

				val addTripId = R.id.add_trip
				val addTrip = ViewBindings.findChildViewById<Button>(root, addTripId)
					?: throw missingView(root, addTripId)

				val selectVehicleId = R.id.select_vehicle
				val selectVehicle = ViewBindings.findChildViewById<Button>(root, selectVehicleId)
					?: throw missingView(root, selectVehicleId)

				val recyclerViewId = R.id.recycler_view
				val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, recyclerViewId)
					?: throw missingView(root, recyclerViewId)

				val updateId = R.id.update
				val update = ViewBindings.findChildViewById<Button>(root, updateId)
					?: throw missingView(root, updateId)

				val updateGroupId = R.id.update_group
				val updateGroup = ViewBindings.findChildViewById<Group>(root, updateGroupId)
					?: throw missingView(root, updateGroupId)

				val updateLabelId = R.id.update_label
				val updateLabel = ViewBindings.findChildViewById<TextView>(root, updateLabelId)
					?: throw missingView(root, updateLabelId)

				val toggleId = R.id.toggle
				val toggle = ViewBindings.findChildViewById<ImageView>(root, toggleId)
					?: throw missingView(root, toggleId)

				val creditsId = R.id.credits
				val credits = ViewBindings.findChildViewById<TextView>(root, creditsId)
					?: throw missingView(root, creditsId)
				// ScreenProvider is the import alias for ItemStatGroupRegionBinding. Its arguments
				// follow that constructor's order.
				val binding = ScreenProvider(
        root as ConstraintLayout,actionsGroup,barChart,lineChart,body,chartTypes,fuelCostType,period,addTrip,selectVehicle,recyclerView,update,updateGroup,updateLabel,toggle,credits
        )
				val wrapper = RegionStatGroupViewHolderWrapper(binding)
				// Kinds 23 and 27 both return DashboardController. They differ only in the wrapper
				// type and in the second argument, 0 here and 1 there.
				val holder = DashboardController(wrapper,0)
				return holder
			}

			24 -> {
				val parent = input as ViewGroup

				val layoutInflater = LayoutInflater.from(parent.context)

				val layout = R.layout.item_stat_period
				// The stat-period row needs body, select_vehicle, recycler_view, toggle and
				// credits.
				val root = layoutInflater.inflate(layout, parent, false)


				val bodyId = R.id.body
				val body = ViewBindings.findChildViewById<LinearLayout>(root, bodyId)
					?: throw missingView(root, bodyId)

				val selectVehicleId = R.id.select_vehicle
				val selectVehicle = ViewBindings.findChildViewById<Button>(root, selectVehicleId)
					?: throw missingView(root, selectVehicleId)

				val recyclerViewId = R.id.recycler_view
				val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, recyclerViewId)
					?: throw missingView(root, recyclerViewId)

				val toggleId = R.id.toggle
				val toggle = ViewBindings.findChildViewById<ImageView>(root, toggleId)
					?: throw missingView(root, toggleId)

				val creditsId = R.id.credits
				val credits = ViewBindings.findChildViewById<TextView>(root, creditsId)
					?: throw missingView(root, creditsId)
				// This FragmentBinding call takes a different argument list from kind 7's, ending
				// in 8 rather than 5.
				val binding = FragmentBinding(
        root as ConstraintLayout,body,selectVehicle,recyclerView,toggle,credits,8
        )
				val wrapper = StatGroupItemBindingWrapper(binding)
				// The period holder is built from StatGroupItemBindingWrapper, not from the
				// base-item wrapper used by kind 21.
				val holder = StatPeriodViewHolder(wrapper)
				return holder
			}

			25 -> {
				input as StatPeriod
				// Every StatPeriod maps to null, and kind 26 behaves the same way.
				return null
			}

			26 -> {
				input as StatPeriod
				return null
			}

			27 -> {
				val parent = input as ViewGroup

				val layoutInflater = LayoutInflater.from(parent.context)

				val layout = R.layout.item_stat_group_trip
				// The trip stat-group row needs the most children of any row; the binding keeps
				// all of them except expenses and report.
				val root = layoutInflater.inflate(layout, parent, false)


				val actionsGroupId = R.id.actions_group
				val actionsGroup = ViewBindings.findChildViewById<Group>(root, actionsGroupId)
					?: throw missingView(root, actionsGroupId)

				val barChartId = R.id.bar_chart
				val barChart = ViewBindings.findChildViewById<BarChart>(root, barChartId)
					?: throw missingView(root, barChartId)

				val lineChartId = R.id.line_chart
				val lineChart = ViewBindings.findChildViewById<LineChart>(root, lineChartId)
					?: throw missingView(root, lineChartId)

				val bodyId = R.id.body
				val body = ViewBindings.findChildViewById<LinearLayout>(root, bodyId)
					?: throw missingView(root, bodyId)

				val chartTypesId = R.id.chart_types
				val chartTypes = ViewBindings.findChildViewById<Spinner>(root, chartTypesId)
					?: throw missingView(root, chartTypesId)

				val expensesId = R.id.expenses
				ViewBindings.findChildViewById<ImageView>(root, expensesId)
					?: throw missingView(root, expensesId)

				val fuelCostTypeId = R.id.fuel_cost_type
				val fuelCostType = ViewBindings.findChildViewById<Spinner>(root, fuelCostTypeId)
					?: throw missingView(root, fuelCostTypeId)

				val periodId = R.id.period
				val period = ViewBindings.findChildViewById<Spinner>(root, periodId)
					?: throw missingView(root, periodId)

				val reportId = R.id.report
				ViewBindings.findChildViewById<ImageView>(root, reportId)
					?: throw missingView(root, reportId)

				val selectRegionId = R.id.select_region
				// Unlike kind 23, selectRegion is kept here and passed to TripStatGroupBinding.
				val selectRegion = ViewBindings.findChildViewById<Button>(root, selectRegionId)
					?: throw missingView(root, selectRegionId)

				val addTripId = R.id.add_trip
				val addTrip = ViewBindings.findChildViewById<Button>(root, addTripId)
					?: throw missingView(root, addTripId)

				val selectVehicleId = R.id.select_vehicle
				val selectVehicle = ViewBindings.findChildViewById<Button>(root, selectVehicleId)
					?: throw missingView(root, selectVehicleId)

				val recyclerViewId = R.id.recycler_view
				val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, recyclerViewId)
					?: throw missingView(root, recyclerViewId)

				val updateId = R.id.update
				val update = ViewBindings.findChildViewById<Button>(root, updateId)
					?: throw missingView(root, updateId)

				val updateGroupId = R.id.update_group
				val updateGroup = ViewBindings.findChildViewById<Group>(root, updateGroupId)
					?: throw missingView(root, updateGroupId)

				val updateLabelId = R.id.update_label
				val updateLabel = ViewBindings.findChildViewById<TextView>(root, updateLabelId)
					?: throw missingView(root, updateLabelId)

				val toggleId = R.id.toggle
				val toggle = ViewBindings.findChildViewById<ImageView>(root, toggleId)
					?: throw missingView(root, toggleId)

				val creditsId = R.id.credits
				val credits = ViewBindings.findChildViewById<TextView>(root, creditsId)
					?: throw missingView(root, creditsId)
				val binding = TripStatGroupBinding(
        root as ConstraintLayout,actionsGroup,barChart,lineChart,body,chartTypes,fuelCostType,period,selectRegion,addTrip,selectVehicle,recyclerView,update,updateGroup,updateLabel,toggle,credits
        )
				val wrapper = TripStatGroupViewHolderWrapper(binding)
				// The trip wrapper goes to the same DashboardController class as kind 23, with 1
				// as the second argument.
				val holder = DashboardController(wrapper,1)
				return holder
			}

			28 -> {
				val flag = input as Boolean
				// Returns the negation, so true gives false and false gives true.
				return !flag
			}

			else -> {
				// Negative kinds also land here. The input must be a TorraTro, and the result is
				// Unit, not null.
				input as TorraTro
				return Unit
			}
		}
  }

  /**
   * Builds the exception that every inflating branch throws when a required child is absent.
   * getResourceName turns the ID into its full resource name for the message.
   */
  private fun missingView(root: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

}
