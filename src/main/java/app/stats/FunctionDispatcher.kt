/*
 * Routes a two-argument call to one of many row builders or actions, chosen by an index fixed at
 * construction. Indices 0–5 build bill rows, 6–8 reminder rows and 9–27 trip rows. Index 28
 * collects connected Bluetooth devices into a set, and every other index builds a default message
 * card. Each branch casts both arguments to the types its target expects, so the caller must pair
 * the index with matching argument types.
 */
package app.stats

import android.bluetooth.BluetoothDevice
import android.content.Context

class FunctionDispatcher(val index: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Only the chosen branch's casts run, and a mismatched argument throws ClassCastException;
     * negative indices and those above 28 reach the message card branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (index) {
        // Bill builders take the display settings element and the bill detail, e.g. index 4 yields
        // the due date row.
        0 -> BillDisplaySettingsElemDef.categoryFourItemTwoRow(p1 as DisplaySettingsElem, p2 as BillDetail)
        1 -> BillDisplaySettingsElemDef.categoryFiveItemThreeRow(p1 as DisplaySettingsElem, p2 as BillDetail)
        2 -> BillDisplaySettingsElemDef.categoryFiveItemFourRow(p1 as DisplaySettingsElem, p2 as BillDetail)
        3 -> BillDisplaySettingsElemDef.categoryFiveItemFiveRow(p1 as DisplaySettingsElem, p2 as BillDetail)
        4 -> BillDisplaySettingsElemDef.dueDateRow(p1 as DisplaySettingsElem, p2 as BillDetail)
        5 -> BillDisplaySettingsElemDef.categoryOneItemFourRow(p1 as DisplaySettingsElem, p2 as BillDetail)
        // Reminder builders expect a ReminderDetail as the second argument.
        6 -> ReminderDisplaySettingsElemDef.titleItem(p1 as DisplaySettingsElem, p2 as ReminderDetail)
        7 -> ReminderDisplaySettingsElemDef.dateItem(p1 as DisplaySettingsElem, p2 as ReminderDetail)
        8 -> ReminderDisplaySettingsElemDef.mileageItem(p1 as DisplaySettingsElem, p2 as ReminderDetail)
        // Trip builders expect a TripDet as the second argument.
        9 -> TripReportColumn2.createStartDateRow(p1 as DisplaySettingsElem, p2 as TripDet)
        10 -> TripReportColumn2.createEndDateRow(p1 as DisplaySettingsElem, p2 as TripDet)
        11 -> TripReportColumn2.createStartTimeRow(p1 as DisplaySettingsElem, p2 as TripDet)
        12 -> TripReportColumn2.createEndTimeRow(p1 as DisplaySettingsElem, p2 as TripDet)
        13 -> TripReportColumn2.createNoteRow(p1 as DisplaySettingsElem, p2 as TripDet)
        14 -> TripReportColumn2.createDistanceRow(p1 as DisplaySettingsElem, p2 as TripDet)
        15 -> TripReportColumn2.createMileageRangeRow(p1 as DisplaySettingsElem, p2 as TripDet)
        16 -> TripReportColumn2.createRangeRow(p1 as DisplaySettingsElem, p2 as TripDet)
        17 -> TripReportColumn2.createValueRow(p1 as DisplaySettingsElem, p2 as TripDet)
        18 -> TripReportColumn2.createDurationRow(p1 as DisplaySettingsElem, p2 as TripDet)
        19 -> TripReportColumn2.createDriveDurationRow(p1 as DisplaySettingsElem, p2 as TripDet)
        20 -> TripReportColumn2.createVisibleRow(p1 as DisplaySettingsElem, p2 as TripDet)
        21 -> TripReportColumn2.createDseRow(p1 as DisplaySettingsElem, p2 as TripDet)
        22 -> TripReportColumn2.createAvgSpeedRow(p1 as DisplaySettingsElem, p2 as TripDet)
        23 -> TripReportColumn2.createCityFuelRow(p1 as DisplaySettingsElem, p2 as TripDet)
        24 -> TripReportColumn2.createMaxSpeedRow(p1 as DisplaySettingsElem, p2 as TripDet)
        25 -> TripReportColumn2.createStartLocationRow(p1 as DisplaySettingsElem, p2 as TripDet)
        26 -> TripReportColumn2.createEndLocationRow(p1 as DisplaySettingsElem, p2 as TripDet)
        27 -> TripReportColumn2.createCostRow(p1 as DisplaySettingsElem, p2 as TripDet)
        // Adds every device the profile reports as connected to the caller's set, changing it in
        // place, and returns Unit rather than a row.
        28 -> {
            (p1 as MutableSet<BluetoothDevice>).addAll((p2 as DeviceConnectionState).let {
                it.bluetoothProfile.getConnectedDevices()
            })
            Unit
        }
        else -> MessageCardType.defaultMessageCardType(p1 as MessageCardV1, p2 as Context)
    }
}
