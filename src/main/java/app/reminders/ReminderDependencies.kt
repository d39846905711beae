package app.reminders

import android.content.Context
import app.bill.BillRepository
import app.dal.fill.FillCollection
import app.repo.TripRepository
import app.reminder3.ReminderRepository
import app.userroles.VehicleRolesViewModel
import app.utils.DateHelper
import javax.inject.Inject

/**
 * Holder class for all dependencies required to operate on reminders.
 *
 * @param reminderRep [ReminderRepository] - reminder repository
 * @param fillRep [FillCollection] - fill repository
 * @param billRep [BillRepository] - bill repository
 * @param tripRep [TripRepository] - trip repository
 * @param utils [DateHelper] - date helper
 * @param context [Context] - context
 * @param userRoleDao [VehicleRolesViewModel] - user roles repository
 */
class ReminderDependencies @Inject constructor(
    val reminderRep: ReminderRepository,
    val fillRep: FillCollection,
    val billRep: BillRepository,
    val tripRep: TripRepository,
    val utils: DateHelper,
    val context: Context,
    val userRoleDao: VehicleRolesViewModel
)
