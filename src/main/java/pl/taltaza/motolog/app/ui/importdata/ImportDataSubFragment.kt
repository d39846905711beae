package pl.taltaza.motolog.app.ui.importdata

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import O8.ImportPresenter
import O8.ImportViewModel
import X6.ComponentHolder
import X6.UiComponent
import android.os.Bundle
import android.view.View
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

/**
 * Shown by ImportDataActivity when whereToSaveInputFileData emits. Lists the import target items.
 */
class ImportDataSubFragment : ToolbarBindingFragment() {
    @Inject
    lateinit var presenter: ImportPresenter

    override fun inject(baseActivityComponent: MotoActivityComponent) {
        (baseActivityComponent as ComponentHolder)
            .let {
                val component = it as UiComponent
                injectedContext = component.appComponent.contextProvider.get()
                presenter = component.presenters.importPresenter.get()
            }
    }

    override fun onResume() {
        super.onResume()

        // Target items are bound again on every resume.
        bindItems((presenter as ImportViewModel).importTargetItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar()?.apply {
            setTitle(2131952186)
        }
    }

    companion object
}
