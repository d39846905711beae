package app.reminders

import app.bottomsheet.BottomSheetModelDialogFragment
import app.bottomsheet.BottomSheetModelDialogFragment.Companion.newInstance
import app.ui.actions.RowHolder
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class ReminderActionsSheet @Inject constructor() :
    BottomSheetModelDialogFragment<ReminderDetail>() {

    @Inject
    lateinit var presenter: RowHolder

    override fun inject(o: Any?) {
        // The argument must be a MotoActivityComponent, or the cast throws ClassCastException.
        // The graph fills the @Inject fields, the presenter among them.
        (o as MotoActivityComponent).inject(this)
    }

    override fun onModelItemSelected(model: ReminderDetail, id: Int) {
        // Each listed menu id hands the selected model to its action; any other id is ignored.
        when (id) {
            R.id.reminder_actions_menu_edit -> presenter.editAction().accept(model)
            R.id.reminder_actions_menu_duplicate -> presenter.duplicateAction().accept(model)
            R.id.reminder_actions_menu_delete -> presenter.deleteAction().accept(model)
        }
    }

    companion object {
        /** A sheet of the reminder actions for this reminder. */
        fun newInstance(reminderDetail: ReminderDetail): ReminderActionsSheet =
            ReminderActionsSheet().apply { newInstance(R.menu.reminder_actions, reminderDetail) }
    }
}
