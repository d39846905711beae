/*
 * Binds one fill-up row of a list: date, mileage, up to three fuel entries, distance, highway and
 * city split, totals, exchange rate, gas station and note, with each optional group shown or
 * hidden from the row's data. attachActivity must run before setItem or a station click, because
 * it fills the lateinit dependencies, openMapCall among them, from the UI and app components.
 * setItem takes the FillListItem's det, whose preformatted strings go straight into views, and
 * reaches into det.fillWithCalc for the highway share, the currencies and the note.
 */
package app.ui.fill

import binding.FillItemBinding
import app.di4.UriHandler
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di4.CloudBridgeField
import app.ralveria.FillDet
import app.ralveria.FillDetail
import app.ralveria.FuelEntryDet
import app.fuel.ActivityNavigator
import app.fuel.UnitFormatter
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView as Rx
import android.content.Context
import android.view.View
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ActivityDependencies

class FillItemHolder(val binding: FillItemBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var formatter: UnitFormatter
    @Inject
    lateinit var commonUi: ActivityDependencies
    @Inject
    lateinit var settings: ActivityNavigator
    @Inject
    lateinit var prefs: CloudBridgeField

    override fun setItem(listItem: ListItem) {
        // item is stored even when listItem is not a FillListItem; then no view is touched and the
        // row keeps whatever it showed before.
        item = listItem

        (listItem as? FillListItem)?.let { item ->
            var det = item.item
            binding.dateTimeText.text = det.dateTimeString
            binding.mileageUnitText.text = det.mileageUnitString
            binding.mileageValueText.text = det.mileageValue
            // Entry 1 is always bound, so fuelEntryDets must not be empty or get(0) fails.
            var inner: FuelEntryDet = det.fuelEntryDets.get(0)

            binding.fuelConsumptionIcon1.setImageResource(inner.fuelConsumptionIconResId)
            binding.fuelConsumptionLabel1.text = inner.fuelConsumptionLabel
            binding.fuelConsumptionValue1.setText(inner.fuelConsumptionValue)
            binding.fuelConsumptionUnit1.text = inner.fuelConsumptionUnit
            binding.fuelEconomyIcon1.setImageResource(inner.fuelEconomyIconResId)
            binding.fuelEconomyLabel1.setText(inner.fuelEconomyLabel)
            binding.fuelEconomyValue1.setText(inner.fuelEconomyValue)
            binding.fuelEconomyUnit1.text = inner.fuelEconomyUnit
            binding.cashConsumptionLabel1.setText(inner.cashConsumptionLabel)
            binding.cashConsumptionValue1.setText(inner.cashConsumptionValue)
            // Cash and price units come from det rather than from the entry, so every shown entry
            // uses the same units.
            binding.cashConsumptionUnit1.setText(det.cashConsumptionUnit)
            binding.cashEconomyLabel1.setText(inner.cashEconomyLabel)
            binding.cashEconomyValue1.setText(inner.cashEconomyValue)
            binding.cashEconomyUnit1.setText(det.cashEconomyUnit)
            binding.fuelIcon1.setImageResource(inner.fuelIconResId)
            binding.quantityLabel1.setText(inner.quantityLabel)
            binding.quantityValue1.setText(inner.quantityValue)
            binding.quantityUnit1.setText(inner.quantityUnit)
            binding.priceValue1.setText(inner.priceValue)
            binding.priceUnit1.setText(det.priceUnit)
            // The summary price repeats the first entry's price, even when more entries are shown.
            binding.priceSummaryValue.setText(inner.priceValue)

            run {
                // The count is taken from fuelEntriesDet and the entry from fuelEntryDets; when
                // the count is 2 or more, group 2 shows the second entry, otherwise it is set
                // GONE.
                val total = det.fuelEntriesDet.size
                var i = 1
                if (total > i) {
                    inner = det.fuelEntryDets.get(i)
                    // Visibility is set in both branches because holders are reused, so a row that
                    // showed a second entry must hide it when rebound to a one-entry fill.
                    binding.entryGroup2.visibility = View.VISIBLE
                    binding.fuelConsumptionIcon2.setImageResource(inner.fuelConsumptionIconResId)
                    binding.fuelConsumptionLabel2.setText(inner.fuelConsumptionLabel)
                    binding.fuelConsumptionValue2.setText(inner.fuelConsumptionValue)
                    binding.fuelConsumptionUnit2.setText(inner.fuelConsumptionUnit)
                    binding.fuelEconomyIcon2.setImageResource(inner.fuelEconomyIconResId)
                    binding.fuelEconomyLabel2.setText(inner.fuelEconomyLabel)
                    binding.fuelEconomyValue2.setText(inner.fuelEconomyValue)
                    binding.fuelEconomyUnit2.setText(inner.fuelEconomyUnit)
                    binding.cashConsumptionLabel2.setText(inner.cashConsumptionLabel)
                    binding.cashConsumptionValue2.setText(inner.cashConsumptionValue)
                    binding.cashConsumptionUnit2.setText(det.cashConsumptionUnit)
                    binding.cashEconomyLabel2.setText(inner.cashEconomyLabel)
                    binding.cashEconomyValue2.setText(inner.cashEconomyValue)
                    binding.cashEconomyUnit2.setText(det.cashEconomyUnit)
                    binding.fuelIcon2.setImageResource(inner.fuelIconResId)
                    binding.quantityLabel2.setText(inner.quantityLabel)
                    binding.quantityValue2.setText(inner.quantityValue)
                    binding.quantityUnit2.setText(inner.quantityUnit)
                    binding.priceValue2.setText(inner.priceValue)
                    binding.priceUnit2.setText(det.priceUnit)
                } else {
                    binding.entryGroup2.visibility = View.GONE
                }
            }

            run {
                // Group 3 follows the same rule for the third entry, so at most three entries
                // appear on screen.
                val size = det.fuelEntriesDet.size
                var j = 2
                if (size > j) {
                    inner = det.fuelEntryDets.get(j)
                    binding.entryGroup3.visibility = View.VISIBLE
                    binding.fuelConsumptionIcon3.setImageResource(inner.fuelConsumptionIconResId)
                    binding.fuelConsumptionLabel3.setText(inner.fuelConsumptionLabel)
                    binding.fuelConsumptionValue3.setText(inner.fuelConsumptionValue)
                    binding.fuelConsumptionUnit3.setText(inner.fuelConsumptionUnit)
                    binding.fuelEconomyIcon3.setImageResource(inner.fuelEconomyIconResId)
                    binding.fuelEconomyLabel3.setText(inner.fuelEconomyLabel)
                    binding.fuelEconomyValue3.setText(inner.fuelEconomyValue)
                    binding.fuelEconomyUnit3.setText(inner.fuelEconomyUnit)
                    binding.cashConsumptionLabel3.setText(inner.cashConsumptionLabel)
                    binding.cashConsumptionValue3.setText(inner.cashConsumptionValue)
                    binding.cashConsumptionUnit3.setText(det.cashConsumptionUnit)
                    binding.cashEconomyLabel3.setText(inner.cashEconomyLabel)
                    binding.cashEconomyValue3.setText(inner.cashEconomyValue)
                    binding.cashEconomyUnit3.setText(det.cashEconomyUnit)
                    binding.fuelIcon3.setImageResource(inner.fuelIconResId)
                    binding.quantityLabel3.setText(inner.quantityLabel)
                    binding.quantityValue3.setText(inner.quantityValue)
                    binding.quantityUnit3.setText(inner.quantityUnit)
                    binding.priceValue3.setText(inner.priceValue)
                    binding.priceUnit3.setText(det.priceUnit)
                } else {
                    binding.entryGroup3.visibility = View.GONE
                }
            }
            // fillWithCalc supplies the raw values that decide visibility below, while the
            // displayed texts still come from det.
            var fill: FillDetail = det.fillWithCalc

            var highway = fill.highway

            binding.distanceUnitText.setText(det.mileageUnitString)
            binding.distanceValueText.setText(det.distanceText)
            // A highway share above 0 shows the highway and city values; 0 or a negative value
            // hides the whole group.
            if (highway <= 0.0) {
                binding.highwayCityGroup.visibility = View.GONE
            } else {
                binding.highwayValueText.setText(det.highwayValue)
                binding.cityValueText.setText(det.cityValue)
                binding.highwayCityGroup.visibility = View.VISIBLE
            }
            binding.priceSummaryUnit.setText(det.priceUnit)
            binding.priceOverallValueText.setText(det.priceOverallValue)
            // The stored fill's currency is compared with the vehicle's currency, and its note is
            // used below.
            var storedFill = fill.fill

            // Exchange rate rows are shown only when the fill was paid in another currency
            if (storedFill.currencyIsoSymbol != fill.vehicle.currencyIsoSymbol) {
                // The rate and the total in the default currency are det's preformatted strings;
                // the rate appears twice, in its own row and in the summary.
                binding.rateOfExchangeUnitText.setText(det.priceRateOfExchangeUnit)
                binding.rateOfExchangeValueText.setText(det.priceRateOfExchangeValue)
                binding.rateOfExchangeSummaryText.setText(det.priceRateOfExchangeValue)
                binding.defaultCurrencyUnitText.setText(det.priceDefaultUnit)
                binding.priceOverallDefaultValueText.setText(det.priceOverallDefaultValue)
                binding.exchangeGroup.visibility = View.VISIBLE
            } else {
                binding.exchangeGroup.visibility = View.GONE
            }
            // The group is shown from det.gasStationVisible alone, while the click target below
            // reads the station from the fill itself.
            if (det.gasStationVisible) {
                binding.gasStationText.setText(det.gasStationValue)
                binding.gasStationGroup.visibility = View.VISIBLE

                // Clicks on the gas station text open the station on a map (openGasStationMap) for this row's
                // det. The subscription is bound to autoDisposeScope(), and each setItem with a
                // visible station subscribes again.
                var inputTyped = Rx.clicks(binding.gasStationText)
                var auto = autoDisposeScope<Any>()
                var disposer = inputTyped.`as`(auto)
                // The consumer captures this call's det, so a click opens the station of the fill
                // bound when this subscription was made.
                var callback = io.reactivex.functions.Consumer<Any> { openGasStationMap(det) }
                disposer.subscribe(callback)
            } else {
                binding.gasStationGroup.visibility = View.GONE
            }
            if (det.noteVisible) {
                // The note text comes from the stored fill, while whether it shows comes from
                // det.noteVisible.
                binding.noteText.setText(storedFill.note)
                binding.noteGroup.visibility = View.VISIBLE
            } else {
                binding.noteGroup.visibility = View.GONE
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        // component must be a UiComponent, or the cast throws ClassCastException; app-wide
        // services come from its appComponent and the activity dependencies from the UI component
        // itself.
        val uiComponent = component as UiComponent
        val appComponent = uiComponent.appComponent
        context = appComponent.context.get()
        formatter = appComponent.unitFormatter.get()
        commonUi = uiComponent.activityDependenciesProvider.get()
        settings = appComponent.activityNavigator.get()
        prefs = appComponent.cloudBridgeField.get()
        // The handler is looked up by class and cast, so whatever the component returns for
        // UriHandler must be a UriHandler.
        openMapCall = appComponent.get(UriHandler::class.java) as UriHandler
    }

    /** Opens the gas station's map (a web address); the uri goes to the app that shows it. */
    lateinit var openMapCall: UriHandler

    /** A fill without a gas station opens nothing. */
    fun openGasStationMap(det: FillDet) {
        val gasStation = det.fillWithCalc.fill.gasStation ?: return
        // Latitude and longitude are appended as plain numbers and the name is URI-encoded, so lat
        // 52.1, lng 21.0 and name "A B" give q=52.1,21.0(A%20B)&iwloc=A.
        openMapCall.handleUri(android.net.Uri.parse("http://maps.google.com/maps?q=" + gasStation.lat + ',' + gasStation.lng +
            '(' + android.net.Uri.encode(gasStation.name) + ")&iwloc=A"))
    }
}
