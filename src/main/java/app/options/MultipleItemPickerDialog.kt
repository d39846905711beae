/*
 * A dialog fragment that lets the user tick any number of names and reports the ticked ones.
 * onCreate takes the title, names and initial checked flags from its arguments, and onCreateDialog
 * shows them as a multi-choice list. The positive button's MultiChoiceClickListener reads names
 * and checked back from this fragment and publishes them to MultipleItemPickerPresenter. That
 * presenter's createPicker(tag) passes on only events titled with this fragment's tag.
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

class MultipleItemPickerDialog : ActivityInjector() {

    @Inject
    lateinit var multipleItemPickerDialogPresenter: MultipleItemPickerPresenter
    @Inject
    lateinit var ctx: Context
    private var title = ""
    /**
     * names and checked are public because MultiChoiceClickListener reads them. checked is the
     * same array handed to setMultiChoiceItems, so the positive button reports whatever it holds
     * at click time.
     */
    var names: List<String> = emptyList()
    var checked: BooleanArray = BooleanArray(0)

    override fun inject(component: MotoActivityComponent) {
        // Returns without injecting anything when the component is not a ComponentHolder, leaving
        // both lateinit fields unset.
        val holder = component as? ComponentHolder ?: return
        val uiComponent = holder as UiComponent
        val appComponent = uiComponent.appComponent
        injectUnitFormatter(this, appComponent.unitFormatterProvider.get() as UnitFormatter)
        multipleItemPickerDialogPresenter =
            uiComponent.activityComponent.provider(MultipleItemPickerPresenter::class.java).get()
        ctx = appComponent.contextProvider.get() as Context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("TITLE")?.let { title = it }
        arguments?.getStringArrayList("NAMES")?.let { names = it }
        // Without a CHECKED argument, checked stays empty and has no entry for any name.
        arguments?.getBooleanArray("CHECKED")?.let { checked = it }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogContext: Context = activity ?: ctx
        val index = pl.taltaza.motolog.app.R.attr.pickerDialogTheme
        val theme = dataStore.resolveThemeAttribute(index, activity)
        return AlertDialog.Builder(dialogContext, theme)
            .setTitle(title)
            .setMultiChoiceItems(names.toTypedArray(), checked, MultiChoiceListener(this))
            .setPositiveButton(getString(android.R.string.yes), MultiChoiceClickListener(this, 0))
            .setNegativeButton(getString(android.R.string.no), MultiChoiceClickListener(this, 1))
            .create()
    }

    companion object {
    }

}
