/*
 * Runs the two steps of confirming a manual import on an ImportDataFragment, and kind selects the
 * step. Kind 0 takes an ImportSource and opens a message dialog whose arguments carry the source's
 * enum name. Any other kind takes the Bundle returned from that dialog, turns the name back into
 * the source and pushes it to the fragment's ImportViewModel. The only state passed between the
 * steps is the name under IMPORT_SOURCE_BUNDLE_KEY, so both steps must use the same key.
 */
package app.zentavel

import android.os.Bundle
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.importdata.ImportDataFragment

class ImportDataHandler(
    private val owner: ImportDataFragment,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val importSource = value as ImportSource
                val navigationHelper = owner.navigator
                val activity = owner.activity
                val title = owner.getString(R.string.imports_dialog_title)
                // A source with no message provider, or one whose provider returns null, gives an
                // empty message.
                val message = importSource.infoMessageProvider?.invoke(owner.appContext) as String? ?: ""
                val args = Bundle().apply {
                    putString("IMPORT_SOURCE_BUNDLE_KEY", importSource.name)
                }
                navigationHelper.showMessageDialog(activity, title, message, "MANUAL_IMPORT_CONFIRMATION_DIALOG_TAG", args)
                return Unit
            }
            else -> {
                val data = value as Bundle
                val sourceName = data.getString("IMPORT_SOURCE_BUNDLE_KEY")
                if (sourceName != null) {
                    // An unknown source name is ignored
                    val importSource = try {
                        ImportSource.valueOf(sourceName)
                    } catch (_: Exception) {
                        null
                    }
                    if (importSource != null) {
                        // The cast fails if the fragment's presenter is not an ImportViewModel.
                        // importResult receives the source before messages receives a new bare
                        // Object.
                        val viewModel = owner.presenter as ImportViewModel
                        viewModel.importResult.onNext(importSource)
                        viewModel.messages.onNext(Object())
                    }
                }
                return Unit
            }
        }
    }
}
