/*
 * Row holder that takes an email address typed into its input field and, on each button click,
 * asks Firebase Auth to verify it before it replaces the signed-in user's email. attachActivity
 * fills the injected fields from the UI component, so it must run before any click is handled. The
 * click subscription made in onViewHolderCreated passes the task result to the presenter's
 * onEmailChangeComplete.
 */
package app.changephone

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.changeemail.EmailChangeModule
import app.binding.InputButtonBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject

class ChangePhoneSendNewEmailHolder(
        private val binding: InputButtonBinding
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
        // The subscription is disposed when the holder is recycled. With no signed-in user, the
        // safe calls skip both the request and the listener, so the presenter hears nothing.
        RxView.clicks(binding.button)
                .`as`(autoDisposeOnRecycle<Any>())
                .subscribe {
                    // ActionDispatcher 23 (out): the typed address goes to the signed-in user, and
                    // the presenter hears how it ended.
                    FirebaseAuth.getInstance().currentUser?.verifyBeforeUpdateEmail(binding.editText.text.toString())
                            ?.addOnCompleteListener(settingsStore::onEmailChangeComplete)
                }
    }
}
