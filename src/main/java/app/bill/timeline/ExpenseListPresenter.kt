package app.bill.timeline

import app.bill3.BillDetailMapper
import app.bill.BillRepository
import app.fuel.PreferenceStore
import app.stats.VehiclePresenter
import javax.inject.Inject

/**
 * The expense list: the bills that are not revenues.
 */
class ExpenseListPresenter @Inject constructor(
  vehicleHolder: VehiclePresenter,
  billDetailMapper: BillDetailMapper,
  rxPref: PreferenceStore,
  billRepository: BillRepository
) : BillListPresenter(false, vehicleHolder, billDetailMapper, rxPref, billRepository)
