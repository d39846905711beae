package app.bill.edit

import android.app.DatePickerDialog
import androidx.fragment.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.tags.VehicleTagRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.task2.FiveViewBinding
import app.ui.BillEditMileageBindingWrapper
import fragment.FragmentBinding
import java.text.DateFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.tag.Tag

// the bill form's row (the rows its lost refresh sources and BillEditSection gave are lost):
// the first bill item's name, amount and categories, the bill's date, mileage and note.
class BillFormItem : ListItem {
    override fun isSameItem(other: ListItem): Boolean = true

    override fun dispatchFunction(): Function1<*, *> = { parent: ViewGroup ->
        BillFormRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bill_form, parent, false))
    }

    override val layoutResId: Int
        get() = R.layout.item_bill_form
}

/**
 * binds [BillFormItem]'s fields to the screen's [BillEditPresenter]: the bill model and the date subject
 * (subjectForTag("")), as the fill form's row does.
 */
// the bill form's repeat row (its item's factory is lost): BillEditViewHolder over the row's layout.
class RecurrenceRowItem : ListItem {
    override fun isSameItem(other: ListItem): Boolean = true

    override fun dispatchFunction(): Function1<*, *> = { parent: ViewGroup ->
        BillEditViewHolder(FiveViewBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_bill_edit_recurrence, parent, false)))
    }

    override val layoutResId: Int
        get() = R.layout.item_bill_edit_recurrence
}

// the bill form's currency row (its item's factory is lost): BillEditSection over the row's layout.
class CurrencyRowItem : ListItem {
    override fun isSameItem(other: ListItem): Boolean = true

    override fun dispatchFunction(): Function1<*, *> = { parent: ViewGroup ->
        BillEditSection(BillEditMileageBindingWrapper(FragmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)))
    }

    override val layoutResId: Int
        get() = R.layout.item_bill_edit_currency
}

class BillFormRowHolder(view: View) : BaseViewHolder(view) {

    lateinit var presenter: BillEditPresenter

    val name: EditText = view.findViewById(R.id.bill_edit_name)!!
    val price: EditText = view.findViewById(R.id.bill_edit_price)!!
    val tags: MultiAutoCompleteTextView = view.findViewById(R.id.bill_edit_tags)!!
    val tagList: View = view.findViewById(R.id.bill_edit_tag_list)!!
    lateinit var tagStore: VehicleTagRepository
    val date: TextView = view.findViewById(R.id.bill_edit_date)!!
    val mileage: EditText = view.findViewById(R.id.bill_edit_mileage)!!
    val note: EditText = view.findViewById(R.id.bill_edit_note)!!

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).get(BillEditPresenter::class.java) as BillEditPresenter
        tagStore = component.get(VehicleTagRepository::class.java) as VehicleTagRepository
    }

    private fun parse(text: String): Double = try {
        presenter.decimalFormatProvider.decimalFormat(4).parse(text.trim())?.toDouble() ?: 0.0
    } catch (e: ParseException) {
        0.0
    }

    private fun format(value: Double) = if (value <= 0) "" else presenter.decimalFormatProvider.decimalFormat(2, false).format(value)

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        val bill = presenter.bill
        // a bill keeps its items; a new bill has the one made for the vehicle's currency.
        val item = bill.billItems.firstOrNull() ?: BillItem().also { bill.billItems.add(it) }
        // The stored values are shown once; what the user types then goes to the bill.
        name.setText(item.name)
        price.setText(format(item.price))
        tags.setText(item.categoryTagsAsCommaSeparatedString)
        mileage.setText(format(bill.mileage))
        note.setText(bill.note)
        name.bindEditText(autoDisposeOnRecycle()) { item.name = it }
        price.bindEditText(autoDisposeOnRecycle()) { item.price = parse(it) }
        tags.bindEditText(autoDisposeOnRecycle()) { text ->
            item.tags.clear()
            text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach { item.putTag(Tag(it, true)) }
        }
        // the categories offered are those the category list keeps switched on (a revenue's: the revenue list's)
        tags.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        tagStore.observeTags(if (bill.revenue) "vehicle_revenue_tag" else "vehicle_tag") { tag -> (tag as Tag).isEnabled }
            .map { it as List<Tag> }.observeOn(AndroidSchedulers.mainThread()).`as`(autoDisposeOnRecycle<List<Tag>>())
            .subscribe { list -> tags.setAdapter(ArrayAdapter(itemView.context, android.R.layout.simple_dropdown_item_1line, list.map { it.name }.sorted())) }
        // the category list opens over the form (ActionDispatcher's kind 26): the revenue list for a revenue
        tagList.setOnClickListener {
            (itemView.context as FragmentActivity).supportFragmentManager.beginTransaction().addToBackStack(null)
                .add(R.id.page_container, if (bill.revenue) TagListFragment() else BillListFragment()).commit()
        }
        mileage.bindEditText(autoDisposeOnRecycle()) { bill.mileage = parse(it) }
        note.bindEditText(autoDisposeOnRecycle()) { bill.note = it }
        // the date goes to the presenter's date subject, which save writes to the bill.
        val dateSubject = presenter.subjectForTag("")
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
