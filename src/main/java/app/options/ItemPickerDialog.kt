/*
 * A dialog fragment that shows a titled list of names and reports the tapped one. onCreate takes
 * the title and names from its arguments, and onCreateDialog turns them into an AlertDialog.
 * ItemPickerClickListener then sends the tapped index, under this fragment's tag, to the injected
 * RemoteRepository's subject.
 */
package app.options

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.UnitFormatter
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ActivityInjector
import pl.taltaza.motolog.app.ui.common.injectUnitFormatter

class ItemPickerDialog : ActivityInjector() {

    @Inject
    lateinit var itemPickerDialogPresenter: RemoteRepository
    @Inject
    lateinit var ctx: Context
    private var title = ""
    private var names: List<String> = emptyList()

    override fun inject(component: MotoActivityComponent) {
        // If the component is not a ComponentHolder, inject returns having set nothing, and
        // reading either lateinit field later throws.
        val holder = component as? ComponentHolder ?: return
        val uiComponent = holder as UiComponent
        val appComponent = uiComponent.appComponent
        injectUnitFormatter(this, appComponent.unitFormatterProvider.get() as UnitFormatter)
        itemPickerDialogPresenter = uiComponent.activityComponent.provider(RemoteRepository::class.java).get()
        ctx = appComponent.contextProvider.get() as Context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments keep the defaults, giving an untitled dialog with no items.
        arguments?.getString("TITLE")?.let { title = it }
        arguments?.getStringArrayList("NAMES")?.let { names = it }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ctx is used when the fragment is not attached to an activity.
        val dialogContext: Context = activity ?: ctx
        val index = pl.taltaza.motolog.app.R.attr.pickerDialogTheme
        val theme = dataStore.resolveThemeAttribute(index, activity)
        return AlertDialog.Builder(dialogContext, theme)
            .setTitle(title)
            .setItems(names.toTypedArray(), ItemPickerClickListener(this, 0))
            .setNegativeButton(getString(android.R.string.no), ItemPickerClickListener(this, 1))
            .create()
    }

    companion object {
    }

}
