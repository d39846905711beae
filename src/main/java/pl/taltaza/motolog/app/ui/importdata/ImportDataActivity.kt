package pl.taltaza.motolog.app.ui.importdata

import app.di2.UiComponent
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays

/**
 * The CSV import screen's host. Its presenter (ImportPresenter / ImportViewModel, an obfuscated
 * generation whose de-obfuscated form app.zentavel.ImportViewModel does not compile), its two
 * fragments (ImportDataFragment: the import sources; ImportDataSubFragment: the import targets)
 * and the steps they drove (the file picker under request code 30, loading the picked file, the
 * target confirmation dialog IMPORT_TARGET_CONFIRMATION_DIALOG_TAG, the error message) are not in
 * the build, so this host shows its empty container only.
 */
class ImportDataActivity : LifecycleObserverActivity() {
    @Inject
    lateinit var navigator: ActivityNavigator
    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    override fun injectComponent(motoActivityComponent: MotoActivityComponent) {
        (motoActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.generic_container)
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
        /**
         * 30 marks the file picker result in onActivityResult.
         */
        private const val IMPORT_FILE_REQUEST_CODE: Int = 30
        private const val IMPORT_TARGET_CONFIRMATION_DIALOG_TAG =
            "IMPORT_TARGET_CONFIRMATION_DIALOG_TAG"
    }
}
