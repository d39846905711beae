package app.changephone

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.changeemail.SettingsStore
import app.binding.InputButtonBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.report.trip.ActionDispatcher
import q4.a_2
import javax.inject.Inject

class ChangePhoneSendNewEmailHolder(
        private val binding: InputButtonBinding
) : BaseViewHolder(binding.root) {

    @Inject
    internal lateinit var context: Context
    @Inject
    internal lateinit var settingsStore: SettingsStore
    @Inject
    internal lateinit var dialogPresenter: ActivityNavigator
    @Inject
    internal lateinit var activity: FragmentActivity

    override fun attachActivity(component: ComponentHolder) {
        val holder = component as UiComponent
        val applicationComponent = holder.component
        this.context = applicationComponent.contextProvider.get()
        this.settingsStore = holder.parentComponent.settingsStoreProvider.get()
        this.dialogPresenter = applicationComponent.dialogPresenterProvider.get()
        this.activity = holder.activityProvider.get()
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        // Wired once when the holder is created, not on each bind; ActionDispatcher gets this
        // holder with code 23.
        a_2.a(binding.button)
                .e<Any>(autoDisposeOnRecycle())
                .a(ActionDispatcher(this, 23))
    }
}
