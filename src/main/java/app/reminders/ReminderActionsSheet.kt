package app.reminders

import app.bottomsheet.BottomSheetModelDialogFragment
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.ui.actions.RowHolder
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class ReminderActionsSheet @Inject constructor() :
    BottomSheetModelDialogFragment<ReminderDetail>() {

    @Inject
    lateinit var presenter: RowHolder

    override fun inject(o: Any?) {
        // The argument must be a MotoActivityComponent that is also a ComponentHolder and
        // UiComponent, or these casts throw ClassCastException.
        val component = (o as MotoActivityComponent as ComponentHolder) as UiComponent
        val appComponent = component.appComponent
        injectedContext = appComponent.context.get()
        menuTracker = appComponent.menuTrackerProvider.get()
        val activityComponent = component.activityComponent
        menuPresenter = activityComponent.presenterProvider.get()
        presenter = activityComponent.rowHolderProvider.get()
    }

    override fun onModelItemSelected(model: ReminderDetail, id: Int) {
        // Each listed menu id hands the selected model to its action; any other id is ignored.
        when (id) {
            R.id.reminder_actions_menu_edit -> presenter.editAction().accept(model)
            R.id.reminder_actions_menu_duplicate -> presenter.duplicateAction().accept(model)
            R.id.reminder_actions_menu_delete -> presenter.deleteAction().accept(model)
        }
    }

    companion object
}
