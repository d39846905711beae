/*
 * Hosts the subscription screen in a single-fragment container. onCreate adds a
 * SubscriptionFragment under the tag BILLING_FRAGMENT_ID, and onActivityResult looks the fragment
 * up by that same tag, so the two strings must match.
 */
package pl.taltaza.motolog.app.ui.billing

import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsArch
import app.billing.SubscriptionFragment
import app.fuel.ActivityNavigator
import app.user2.AuthStateHolder
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class MotoBillingActivity : BaseActivity() {

    companion object

    @Inject lateinit var billingPresenter: AuthStateHolder
    @Inject lateinit var billingHelper: ActivityNavigator
    @Inject lateinit var analyticsArch: AnalyticsArch

    override fun inject(component: Any) {
        (component as? MotoActivityComponent)?.inject(this)
    }

    /**
     * Every result delivered to this activity is also handed to the subscription fragment; nothing
     * is forwarded if the fragment is absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentByTag("BILLING_FRAGMENT_ID")?.apply {
            this.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        // On recreation the fragment manager restores the fragment itself, so this runs only on
        // first creation, which keeps one fragment and one SUBS_DISPLAY event per fresh screen.
        if(savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, SubscriptionFragment(), "BILLING_FRAGMENT_ID")
                .commit()

            analyticsArch.logEvent("SUBS_DISPLAY", Bundle())
        }
    }
}
