/*
 * Connects the shared display-settings presenter to the screen-level presenter contract. setModel
 * casts the incoming model to DisplaySettings and hands it to
 * DisplaySettingsPresenter2.showSettings. refresh saves through saveSettings and then emits on
 * saveSubject. onExitDialogAlternative runs refresh, so that exit path saves as well.
 */
package app.ui.settings

import com.jakewharton.rxrelay2.PublishRelay
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.ExitAwarePresenter
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.common.dal.ModelWithId

class DisplaySettingsItemHandler @Inject constructor(

        private val displaySettingsPresenter: DisplaySettingsPresenterApi
) : BasePresenter(), DisplaySettingsPresenter, ExitAwarePresenter {

    // the exit dialog's answers: Yes leaves without saving (PresenterActivity), No saves
    override val exitBackRelay = PublishRelay.create<Any>()
    override val exitUpRelay = PublishRelay.create<Any>()
    override fun onExitDialogAlternative() = refresh()

    /**
     * The save runs before saveSubject fires, so the preference already holds the edits when the
     * screen closes.
     */
    override fun refresh() {
        (displaySettingsPresenter as DisplaySettingsPresenter2).saveSettings()
        saveSubject.onNext(Any()) // the screen closes (PresenterActivity)
    }

    /**
     * Throws ClassCastException if the model is not a DisplaySettings or the injected presenter is
     * not a DisplaySettingsPresenter2.
     */
    override fun setModel(model: ModelWithId) {
        (displaySettingsPresenter as DisplaySettingsPresenter2).showSettings(model as DisplaySettings)
    }

}
