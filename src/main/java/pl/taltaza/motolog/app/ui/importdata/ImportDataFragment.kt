/*
 * First page of the import flow. It shows the presenter's importItems and closes the activity when
 * the import reports finished. Positive answers on the manual import confirmation dialog go to
 * ImportDataHandler. Each handler reads the injected presenter or relay, so injection must go
 * through a UiComponent.
 */
package pl.taltaza.motolog.app.ui.importdata

import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.zentavel.ImportDataHandler
import app.zentavel.ImportPresenter
import app.zentavel.ImportViewModel
import app.di2.UiComponent
import android.content.Context
import android.os.Bundle
import android.view.View
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays

class ImportDataFragment : ToolbarBindingFragment() {
    @Inject
    lateinit var presenter: ImportPresenter
    @Inject
    lateinit var navigator: ActivityNavigator
    @Inject
    lateinit var appContext: Context
    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    override fun injectDependencies(baseActivityComponent: MotoActivityComponent) {
        (baseActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onResume() {
        super.onResume()

        observeState((presenter as ImportViewModel).importItems)

        // Only a true value finishes the activity; false emissions are ignored.
        subscribeObservable((presenter as ImportViewModel).isFinished) {
            if (it) {
                requireActivity().finish()
            }
        }

        // The tag separates this dialog's results from the activity's target confirmation results,
        // which come from the same relay type.
        subscribeObservable(confirmationDialogPresenter.positiveResultsFor(MANUAL_IMPORT_CONFIRMATION_DIALOG_TAG)) {
            ImportDataHandler(this, 1).invoke(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the binding has no toolbar, the safe call skips setting the title.
        binding.toolbar?.apply {
            setTitle(R.string.import_data_title)
        }
    }

    companion object {
        private const val MANUAL_IMPORT_CONFIRMATION_DIALOG_TAG = "MANUAL_IMPORT_CONFIRMATION_DIALOG_TAG"

        fun newInstance(): ImportDataFragment {
            return ImportDataFragment()
        }
    }
}
