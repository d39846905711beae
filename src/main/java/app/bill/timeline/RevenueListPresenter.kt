package app.bill.timeline

import app.bill3.BillDetailMapper
import app.bill.BillRepository
import app.fuel.PreferenceStore
import app.stats.VehiclePresenter
import javax.inject.Inject

/**
 * The revenue list: the bills marked as revenue.
 */
class RevenueListPresenter @Inject constructor(
  vehicleHolder: VehiclePresenter,
  billDetailMapper: BillDetailMapper,
  rxPref: PreferenceStore,
  billRepository: BillRepository
) : BillListPresenter(true, vehicleHolder, billDetailMapper, rxPref, billRepository)
