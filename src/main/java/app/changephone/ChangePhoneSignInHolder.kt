package app.changephone

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.changeemail.SettingsStore
import app.binding.ButtonPanelBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.report.trip.ActionDispatcher
import pl.taltaza.motolog.R
import q4.a_2
import javax.inject.Inject

class ChangePhoneSignInHolder(
        private val binding: ButtonPanelBinding
) : BaseViewHolder(binding.root) {

    @Inject
    internal lateinit var context: Context
    @Inject
    internal lateinit var settingsStore: SettingsStore
    @Inject
    internal lateinit var dialogPresenter: ActivityNavigator
    @Inject
    internal lateinit var activity: FragmentActivity

    /**
     * Same manual wiring as the email holder; a holder that is not a UiComponent fails the cast.
     */
    override fun attachActivity(component: ComponentHolder) {
        val holder = component as UiComponent
        val applicationComponent = holder.component
        this.context = applicationComponent.contextProvider.get()
        this.settingsStore = holder.parentComponent.settingsStoreProvider.get()
        this.dialogPresenter = applicationComponent.dialogPresenterProvider.get()
        this.activity = holder.activityProvider.get()
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        val button = binding.button
        // Reads context, so attachActivity must have run first. The label is the sign-out string,
        // then " -> ", then the sign-in string.
        button.text = context.getString(R.string.settings_user_sign_out) + " -> " + context.getString(R.string.sign_in)
        // Wired once at creation; ActionDispatcher gets this holder with code 24.
        a_2.a(button)
                .e<Any>(autoDisposeOnRecycle())
                .a(ActionDispatcher(this, 24))
    }
}
