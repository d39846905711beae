/*
 * Builds a bill and its item from one CSV import record: the bill takes the record's revenue flag,
 * mileage, date and note, and the item takes the name, quantity, price, currency and category
 * tags.
 */
package app.bill.mapper

import app.importer.base.CsvRecordSource
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.tag.Tag

fun toBill(source: CsvRecordSource): Bill {
  val bill = Bill()
  bill.revenue = source.revenue()
  bill.mileage = source.mileage()
  bill.date = source.date()
  bill.note = source.note()
  return bill
}
fun toBillItem(source: CsvRecordSource): BillItem {
  val item = BillItem()
  item.name = source.name
  item.quantity = source.quantity()
  item.price = source.price()
  item.currencyIsoSymbol = source.currencyIsoSymbol()
  item.currencyRate = source.currencyRate()
  for (tagName in source.tags()) {
    item.putTag(Tag(tagName, true))
  }
  return item
}
