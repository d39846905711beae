/*
 * Runs one of three fragment actions, picked by kind: 0 shows a snackbar with an action through
 * layoutHelper, 1 clears actionMode so FillEditConsumer may start a new one, and any other kind
 * calls the presenter's onResume.
 */
package app.fuel2

import app.changelog.showSnackbarWithAction
import pl.taltaza.motolog.app.ui.common.ActivityCallback
import pl.taltaza.motolog.app.ui.fill.edit.FillEditFragment

class FillEditVoidAction(private val target: FillEditFragment, private val kind: Int) :
        () -> Unit {

    override fun invoke() {
        when (kind) {
            0 ->
                with(target) {
                    layoutHelper.activity.showSnackbarWithAction(
                            layoutHelper.activity.getString(2131952720),
                            2131951949,
                            layoutHelper.snackbarCoordinator,
                            ActivityCallback(layoutHelper, 1))
                }
            1 ->
                with(target) {
                    actionMode = null
                }
            else ->
                with(target) {
                    requirePresenter().onResume()
                }
        }
    }
}
