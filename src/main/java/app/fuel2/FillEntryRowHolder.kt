package app.fuel2

import android.app.DatePickerDialog
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.fuel.FuelCategories.FuelType
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import java.text.DateFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter

/**
 * s4 h2: holder of the fill form's [ConstantLayoutItem] row (its factory, kind 9 of the merged
 * DispatchFunction, was lost): the odometer and the first fuel entry's quantity, price, total and
 * full-tank flag, read from and written to the screen's [FillEditPresenter].
 */
class FillEntryRowHolder(view: View) : BaseViewHolder(view) {

    lateinit var presenter: FillEditPresenter

    val mileage: EditText = view.findViewById(R.id.fill_edit_mileage)!!
    val quantity: EditText = view.findViewById(R.id.fill_edit_quantity)!!
    val price: EditText = view.findViewById(R.id.fill_edit_price)!!
    val total: EditText = view.findViewById(R.id.fill_edit_total)!!
    val fullTank: CheckBox = view.findViewById(R.id.fill_edit_full_tank)!!
    // the form's other rows.
    val date: TextView = view.findViewById(R.id.fill_edit_date)!!
    val fuelType: Spinner = view.findViewById(R.id.fill_edit_fuel_type)!!
    val gasStation: TextView = view.findViewById(R.id.fill_edit_gas_station)!!

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).get(FillEditPresenter::class.java) as FillEditPresenter
    }

    private fun parse(text: String): Double = try {
        presenter.decimalFormatProvider.decimalFormat(4).parse(text.trim())?.toDouble() ?: 0.0
    } catch (e: ParseException) {
        0.0
    }

    override fun onViewHolderCreated(parent: android.view.ViewGroup, viewType: Int) {
        val p = presenter
        // The stored values are shown once; what the user types then goes to the presenter.
        p.mileageSubject.take(1).subscribe { mileage.setText(FillEditPresenter.formatTwoDecimals(it, p)) }
        p.fuelEntry1QuantitySubject.take(1).subscribe { quantity.setText(FillEditPresenter.formatTwoDecimals(it, p)) }
        p.fuelEntry1PriceSubject.take(1).subscribe { price.setText(FillEditPresenter.formatFourDecimals(it, p)) }
        p.fuelEntry1FlagsSubject.take(1).subscribe { fullTank.isChecked = it.fullTank }
        fullTank.isChecked = p.fuelEntry1FlagsSubject.value?.fullTank ?: true
        // The total follows the presenter (quantity times price) unless the user is typing it.
        p.fuelEntry1TotalCostSubject.filter { !total.hasFocus() }
            .map { FillEditPresenter.formatTwoDecimals(it, p) }
            .filter { it != total.text.toString() }
            .`as`(autoDisposeOnRecycle<String>())
            .subscribe { total.setText(it) }
        mileage.bindEditText(autoDisposeOnRecycle()) { p.setMileage(parse(it)) }
        quantity.bindEditText(autoDisposeOnRecycle()) {
            p.fuelEntry1QuantitySubject.onNext(parse(it))
            p.setFuelEntry1Price(p.fuelEntry1PriceSubject.value ?: 0.0, p.fuelEntry1TotalCostSubject.value ?: 0.0)
        }
        price.bindEditText(autoDisposeOnRecycle()) {
            p.setFuelEntry1Price(parse(it), p.fuelEntry1TotalCostSubject.value ?: 0.0)
        }
        total.bindEditText(autoDisposeOnRecycle()) {
            if (total.hasFocus()) p.fuelEntry1TotalCostSubject.onNext(parse(it))
        }
        fullTank.setOnCheckedChangeListener { _, checked ->
            p.fuelEntry1FlagsSubject.onNext(FillEditFlags(checked, p.fuelEntry1FlagsSubject.value?.missedFuel ?: false))
        }
        // date, fuel type and station go to the subjects saveFill reads.
        val dateSubject = p.modelEditDateItemPresenter.subjectFor("")
        dateSubject.map { DateFormat.getDateInstance().format(Date(it as Long)) }
            .`as`(autoDisposeOnRecycle<String>())
            .subscribe { date.text = it }
        date.setOnClickListener {
            val cal = Calendar.getInstance().apply { timeInMillis = dateSubject.value as Long? ?: System.currentTimeMillis() }
            DatePickerDialog(itemView.context, { _, y, m, d -> cal.set(y, m, d); dateSubject.onNext(cal.timeInMillis) },
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
        }
        val types = FuelType.values()
        fuelType.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_item,
            types.map { itemView.context.getString(it.nameResId) })
        p.fuelEntry1TypeSubject.map { FuelType.fromSymbol(it).ordinal }
            .`as`(autoDisposeOnRecycle<Int>())
            .subscribe { fuelType.setSelection(it) }
        fuelType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                val symbol = types[position].fuelTypeSymbol
                // Only a choice that differs from the shown fill's type is passed on.
                if (p.fuelEntry1TypeSubject.value != null && p.fuelEntry1TypeSubject.value != symbol) {
                    p.setFuelType(symbol, p.fuelEntry1TypeSubject, p.fuelEntry1UnitSubject)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        p.selectedGasStationSubject().map { it.displayName.orEmpty() }
            .`as`(autoDisposeOnRecycle<String>())
            .subscribe { gasStation.text = it }
        // The station row opens the station list (FillEditActivity's consumer of locationSubject).
        gasStation.setOnClickListener { p.locationSubject.onNext(Any()) }
    }
}
