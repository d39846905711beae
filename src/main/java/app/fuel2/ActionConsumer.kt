/*
 * Reacts to each emitted item without reading its value. The action is picked by kind, and both
 * actions reach the screen through the FormViewHolder passed in: its view model for kind 0, and
 * its navigation helper, activity and context for the others.
 */
package app.fuel2

import io.reactivex.functions.Consumer

// 0 resets the trip progress; any other kind shows the error dialog.
class ActionConsumer(@JvmField val helper: FormViewHolder, @JvmField val kind: Int) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> {
                val viewModel = helper.viewModel
                viewModel.pbTripTimeRelay.d(false)
                viewModel.setPbTrip(0.0)
            }
            else -> helper.navigationHelper.showInfoDialog(
                helper.activityProvider.activity,
                helper.context.getString(2131951933),
                helper.context.getString(2131951926)
            )
        }
    }
}
