/*
 * Row holder for a single button that pushes Unit into the presenter's requestSubject on each
 * click. attachActivity must fill the injected fields before onViewHolderCreated runs, because the
 * button label is read through the injected context.
 */
package app.changephone

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.changeemail.EmailChangeModule
import app.binding.ButtonPanelBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import pl.taltaza.motolog.R
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject

class ChangePhoneSignInHolder(
        private val binding: ButtonPanelBinding
) : BaseViewHolder(binding.root) {

    @Inject
    internal lateinit var context: Context
    @Inject
    internal lateinit var settingsStore: EmailChangeModule // the screen's presenter
    @Inject
    internal lateinit var dialogPresenter: ActivityNavigator
    @Inject
    internal lateinit var activity: FragmentActivity

    override fun attachActivity(component: ComponentHolder) {
        val holder = component as UiComponent
        val applicationComponent = holder.appComponent
        this.context = applicationComponent.contextProvider.get()
        // The presenter is looked up by class in the parent component, and the cast throws if that
        // entry is not an EmailChangeModule.
        this.settingsStore = holder.parentComponent.get(EmailChangeModule::class.java) as EmailChangeModule
        this.dialogPresenter = applicationComponent.activityNavigatorProvider.get()
        this.activity = holder.activityProvider.get()
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        val button = binding.button
        // The label is built once, when the holder is created, from two separate strings. If they
        // resolve to A and B, the button reads "A -> B", and the arrow is the same in every
        // language.
        button.text = context.getString(R.string.settings_user_sign_out) + " -> " + context.getString(R.string.sign_in)
        RxView.clicks(button)
                .`as`(autoDisposeOnRecycle<Any>())
                // ActionDispatcher 24 (out): the click asks the screen to sign out and in again.
                .subscribe { settingsStore.requestSubject.onNext(Unit) }
    }
}
