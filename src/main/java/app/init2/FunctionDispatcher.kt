/*
 * Selects one of many small functions by the integer fixed at construction, in the same manner as
 * PredicateDispatcher. Kinds 5 to 14 produce column labels from a Context through
 * ExpenseRevenueColumn, and kinds from 15 onward do the same through ImportColumn. Kinds 0 to 4
 * pass a list through, report a throwable or do nothing.
 */
package app.init2

import android.content.Context
import app.data.ExpenseRevenueColumn
import app.data.ImportColumn
import app.user.identity.ErrorHandler

class FunctionDispatcher(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> value as List<*>
        1 -> value as List<*>
        // The throwable goes to a new ErrorHandler on each call, and Unit is returned, as for
        // kinds 3 and 4.
        2 -> { ErrorHandler().accept(value as Throwable); Unit }
        3 -> Unit
        4 -> Unit
        5 -> ExpenseRevenueColumn.importColumnDetection(value as Context)
        6 -> ExpenseRevenueColumn.importColumnModel(value as Context)
        7 -> ExpenseRevenueColumn.importColumnNotes(value as Context)
        8 -> ExpenseRevenueColumn.importColumnQuantity(value as Context)
        9 -> ExpenseRevenueColumn.importColumnVolume(value as Context)
        10 -> ExpenseRevenueColumn.importColumnVolume2(value as Context)
        11 -> ExpenseRevenueColumn.importColumnPrice(value as Context)
        12 -> ExpenseRevenueColumn.importColumnPrice2(value as Context)
        13 -> ExpenseRevenueColumn.importColumnCurrency(value as Context)
        14 -> ExpenseRevenueColumn.importColumnLocation(value as Context)
        15 -> ImportColumn.importFieldTableHeader(value as Context)
        16 -> ImportColumn.importFieldNewFormatHeader(value as Context)
        17 -> ImportColumn.importFieldVolumeHeader(value as Context)
        18 -> ImportColumn.importFieldPriceHeader(value as Context)
        19 -> ImportColumn.importFieldQuantityHeader(value as Context)
        20 -> ImportColumn.importFieldTotalVolumeHeader(value as Context)
        21 -> ImportColumn.importFieldLoading4Header(value as Context)
        22 -> ImportColumn.importFieldVolumeHeader2(value as Context)
        23 -> ImportColumn.importFieldNotesHeader(value as Context)
        24 -> ImportColumn.importFieldVolumeHeader3(value as Context)
        25 -> ImportColumn.importFieldQuantityHeader2(value as Context)
        26 -> ImportColumn.importFieldCostHeader(value as Context)
        27 -> ImportColumn.importFieldTotalCostHeader(value as Context)
        28 -> ImportColumn.importFieldDistanceHeader(value as Context)
        else -> ImportColumn.importFieldOtherHeader(value as Context)
    }
}
