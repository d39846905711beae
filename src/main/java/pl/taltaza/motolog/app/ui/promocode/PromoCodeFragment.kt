/*
 * Lists the promo code results from its presenter and shows a toast when a request fails. The
 * presenter comes from the activity's UI component during inject and also serves as the lifecycle
 * observer. It feeds the list and error streams that onResume subscribes to each time the screen
 * becomes visible.
 */
package pl.taltaza.motolog.app.ui.promocode

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import javax.inject.Inject
import app.lifecycle.ResumeListener
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BindingAdapterFragment
import app.ui.promocode.PromoCodeViewModel as PromoCodePresenter // the screen's presenter is its view model
import app.ui.promocode.PromoCodeViewModel

class PromoCodeFragment : BindingAdapterFragment(R.layout.fragment_promo_code) {

    @Inject
    lateinit var presenter: PromoCodePresenter

    @Inject
    lateinit var datePicker: ActivityNavigator

    override fun inject(inject: Any) {
        // The component passed in must be both a MotoActivityComponent and a UiComponent; either
        // cast throws otherwise.
        val component = inject as MotoActivityComponent
        (component as UiComponent).run {
            val appComponent = appComponent
            injectedContext = appComponent.context.get() as Context
            presenter = get(PromoCodePresenter::class.java) as PromoCodePresenter
            datePicker = get(ActivityNavigator::class.java) as ActivityNavigator
        }
    }

    override fun getLifecycleObserver(): ResumeListener {
        return presenter
    }

    override fun onResume() {
        super.onResume()
        subscribeItems((presenter as PromoCodeViewModel).resultSubject)
        // a request that fails (the server's error answer) is shown to the user.
        subscribeObservable((presenter as PromoCodeViewModel).errors) { android.widget.Toast.makeText(context, R.string.error_general, android.widget.Toast.LENGTH_LONG).show() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.toolbar?.setTitle(R.string.title_activity_promo_code)
        // The binding's toolbar is nullable. When it is present, its navigation button closes the
        // whole activity rather than only this fragment.
        binding.toolbar?.setNavigationOnClickListener { activity?.finish() }
    }

    companion object

}
