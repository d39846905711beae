package app.fuel2

import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
 * Holder of the fill form's [ConstantLayoutItem] row (its factory, kind 9 of the merged DispatchFunction, was
 * lost): the odometer and the date, read from and written to the screen's [FillEditPresenter] (the gas station row
 * is FuelPickerViewHolder's).
 */
class FillEntryRowHolder(view: View) : BaseViewHolder(view) {

    lateinit var presenter: FillEditPresenter

    val mileage: EditText = view.findViewById(R.id.fill_edit_mileage)!!
    val date: TextView = view.findViewById(R.id.fill_edit_date)!!

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).get(FillEditPresenter::class.java) as FillEditPresenter
    }

    private fun parse(text: String): Double = try {
        presenter.decimalFormatProvider.decimalFormat(4).parse(text.trim())?.toDouble() ?: 0.0
    } catch (e: ParseException) {
        0.0
    }

    override fun onViewHolderCreated(parent: android.view.ViewGroup, viewType: Int) {
        // The stored odometer is shown once; what the user types then goes to the presenter.
        presenter.mileageSubject.take(1).subscribe { mileage.setText(FillEditPresenter.formatTwoDecimals(it, presenter)) }
        mileage.bindEditText(autoDisposeOnRecycle()) { presenter.setMileage(parse(it)) }
        // the date goes to the subject saveFill reads.
        val dateSubject = presenter.modelEditDateItemPresenter.subjectFor("")
        dateSubject.map { DateFormat.getDateInstance().format(Date(it as Long)) }
            .`as`(autoDisposeOnRecycle<String>())
            .subscribe { date.text = it }
        date.setOnClickListener {
            val cal = Calendar.getInstance().apply { timeInMillis = dateSubject.value as Long? ?: System.currentTimeMillis() }
            DatePickerDialog(itemView.context, { _, y, m, d -> cal.set(y, m, d); dateSubject.onNext(cal.timeInMillis) },
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}
