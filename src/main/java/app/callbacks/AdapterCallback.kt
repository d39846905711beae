package app.callbacks

import app.bill.edit.BillEditSection
import app.collaborators.PickerAdapter
import app.ui.stats.MenuItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Kind 21 (the one called): the bill form's currency list has arrived. The adapter's list is replaced, a pick from the
 * currency field's popup goes to MenuItemClickListener's currency branch, and the field shows the bill's currency
 * (the currency presenter's dateSubject).
 */
class AdapterCallback(val kind: Int, private val owner: Any, private val payload: Any) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        val currencies = p1 as List<*>
        val adapter = owner as PickerAdapter
        adapter.clear()
        adapter.addAll(currencies)
        adapter.notifyDataSetChanged()
        val section = payload as BillEditSection
        val currencyInput = section.mileageBinding.binding.currencyInput
        currencyInput.onItemClickListener = MenuItemClickListener(1, adapter, section)
        section.presenter.currencyPresenter.dateSubject.observeOn(AndroidSchedulers.mainThread())
            .`as`(section.autoDisposeOnRecycle<Any>())
            .subscribe { code -> if (currencyInput.text.toString() != code) currencyInput.setText(code as String, false) }
        return Unit
    }
}
