/*
 * Runs the data import flow. It first hosts ImportDataFragment and swaps in ImportDataSubFragment
 * when the presenter asks where to save the file's data. While resumed, it turns presenter streams
 * into actions: it launches the file picker intent for a result, shows load errors in an info
 * dialog, and passes positive target confirmations and a finished import to
 * ImportDataActionHandler. The picked file's uri returns in onActivityResult and goes to the view
 * model. Each presenter stream is reached through an ImportViewModel cast, so the injected
 * presenter must be one.
 */
package pl.taltaza.motolog.app.ui.importdata

import app.lifecycle.ResumeListener
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.zentavel.ImportDataActionHandler
import app.zentavel.ImportPresenter
import app.zentavel.ImportViewModel
import app.di2.UiComponent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import io.reactivex.schedulers.Schedulers

class ImportDataActivity : LifecycleObserverActivity() {
    @Inject
    lateinit var presenter: ImportPresenter
    @Inject
    lateinit var navigator: ActivityNavigator
    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    /**
     * A component that is not a UiComponent injects nothing, and the first read of a lateinit
     * field then throws.
     */
    override fun injectComponent(baseActivityComponent: MotoActivityComponent) {
        // The graph fills the @Inject fields; the same relay delivers positive dialog results, read in onResume by tag.
        (baseActivityComponent as? UiComponent)?.inject(this)
    }

    override fun getLifecycleObserver(): ResumeListener = presenter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.generic_container)
        // A null bundle means first creation. On recreation the restored fragment back stack
        // already holds the current page.
        if (bundle == null) {
            this.supportFragmentManager.beginTransaction()
                .add(R.id.container_view, ImportDataFragment.newInstance()).commit()
        }
    }

    override fun onResume() {
        super.onResume()

        subscribeWhileResumed((presenter as ImportViewModel).selectFileIntentObservable) {
            // The request code is matched in onActivityResult, which routes the picked file back
            // to the view model.
            startActivityForResult(it, ImportDataActivity.Companion.IMPORT_FILE_REQUEST_CODE)
        }

        subscribeWhileResumed((presenter as ImportViewModel).loadFileError) {
            ActivityNavigator.showInfoDialog(this, getString(R.string.import_failed_title), it.message)
        }

        // The target page replaces the first one and is put on the back stack, so Back returns to
        // ImportDataFragment.
        subscribeWhileResumed((presenter as ImportViewModel).whereToSaveInputFileData) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_view, ImportDataSubFragment())
                .addToBackStack(null)
                .commit()
        }

        subscribeWhileResumed(
            confirmationDialogPresenter.positiveResultsFor(
                ImportDataActivity.Companion.IMPORT_TARGET_CONFIRMATION_DIALOG_TAG
            )
        ) {
            ImportDataActionHandler(this, 3).invoke(it)
        }

        // A finished import closes the screen from whichever page shows, the target list included (ImportDataFragment
        // finishes it only while it is the shown page): ImportDataActionHandler kind 2, quit.
        subscribeWhileResumed((presenter as ImportViewModel).isFinished.filter { it }) {
            ImportDataActionHandler(this, 2).invoke(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ImportDataActivity.Companion.IMPORT_FILE_REQUEST_CODE -> {
                // A cancelled picker or a result without a uri does nothing, and the loading flag
                // stays as it was.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        data.data?.let { uri ->
                            val viewModel = presenter as ImportViewModel
                            // Loading is flagged before reading starts. selectFile is then called
                            // for each fileImport emission, with the subscription made on the io
                            // scheduler.
                            viewModel.isLoading.onNext(true)
                            viewModel.fileImport.subscribeOn(Schedulers.io())
                                .subscribe { viewModel.selectFile(uri) }
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
        /**
         * Any other request code is passed to the superclass, so this value must differ from the
         * other request codes the activity uses.
         */
        private const val IMPORT_FILE_REQUEST_CODE: Int = 30
        private const val IMPORT_TARGET_CONFIRMATION_DIALOG_TAG =
            "IMPORT_TARGET_CONFIRMATION_DIALOG_TAG"
    }
}
