/*
 * Second page of the import flow, shown when the presenter asks where to save the file's data. It
 * renders the presenter's importTargetItems under its own toolbar title.
 */
package pl.taltaza.motolog.app.ui.importdata

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.zentavel.ImportPresenter
import app.zentavel.ImportViewModel
import app.di2.UiComponent
import android.os.Bundle
import android.view.View
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

class ImportDataSubFragment : ToolbarBindingFragment() {
    @Inject
    lateinit var presenter: ImportPresenter

    override fun injectDependencies(baseActivityComponent: MotoActivityComponent) {
        (baseActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onResume() {
        super.onResume()

        observeState((presenter as ImportViewModel).importTargetItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar?.apply {
            // When the binding has no toolbar, the safe call skips setting the title.
            setTitle(2131952186)
        }
    }

    companion object
}
