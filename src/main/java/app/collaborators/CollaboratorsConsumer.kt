/*
 * Reacts to collaborators-screen events for a UserListFragment, with the constructor index
 * choosing the branch. The event value passed to accept is never read. Index 0 shows the
 * onboarding dialog unless the user has opted out. Any other index takes the presenter's manage
 * flag and hands it to a PermissionCallback.
 */
package app.collaborators

import app.permission.PermissionCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.R
import pl.taltaza.android.arch.ui.common.MessageDialog

// Event consumers of the collaborators screen, selected by index.
class CollaboratorsConsumer internal constructor(private val owner: UserListFragment, private val index: Int) :
    Consumer<Any?> {

    override fun accept(p1: Any?) {
        when (index) {
            0 -> {

                with(owner) {
                    val helper = navigationHelper
                    val hostActivity = activity
                    val title = getString(R.string.user_list_onboarding_dialog_title)
                    val message = getString(R.string.user_list_onboarding_dialog_message)
                    val dontShowAgainLabel = getString(R.string.dont_show_again)
                    val dontShowAgainKey = getString(R.string.user_list_onboarding_preference_key)
                    // Reads the stored flag synchronously. It is false when the key was never
                    // written, so the dialog shows on the first visit.
                    val dontShowAgain =
                        helper.rxSharedPreferences.getBoolean(dontShowAgainKey, false).get()

                    // A detached fragment has no activity and so no fragment manager to show the
                    // dialog in.
                    if (!dontShowAgain && hostActivity != null) {
                        MessageDialog.newInstance(
                            title,
                            message,
                            dontShowAgainLabel,
                            dontShowAgainKey
                        )
                            .show(hostActivity.supportFragmentManager, "INFO_DIALOG_FRAGMENT_TAG")
                    }
                }
            }
            else -> {

                val presenter = owner.presenter
                val isManage = presenter.isManage

                // Only the first value is used. It is observed on the main thread, so
                // PermissionCallback runs there whatever thread isManage emits on.
                isManage.firstOrError()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer {
                            PermissionCallback(
                                presenter,
                                4
                            )(it)
                        }
                    )
            }
        }
    }
}
