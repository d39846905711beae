/*
 * Requests the runtime permissions named in its launch intent and passes the outcome to
 * PermissionRequestPresenter. onStart asks for EXTRA_PERMISSIONS under EXTRA_REQUEST_CODE. When
 * the result arrives, it goes into a PermissionResult on the presenter's permissionResults, and
 * the activity finishes.
 */
package pl.taltaza.motolog.app.ui.permissionrequest

import android.os.Bundle
import androidx.core.app.ActivityCompat
import di.AppComponent
import di.InjectableComponent
import injection.InjectTarget
import javax.inject.Inject
import permissionpresenter.PermissionRequestPresenter
import permissionresult.PermissionResult
import pl.taltaza.motolog.app.ui.common.ActivityView

class PermissionRequestActivity : ActivityView() {
    companion object {
        const val EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE"
        const val EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS"
    }

    @Inject
    lateinit var permissionRequestPresenter: PermissionRequestPresenter

    override fun onCreate(light: Bundle?) {
        super.onCreate(light)
    }

    /**
     * This does something only when target is an InjectableComponent, and it also casts that
     * target to AppComponent. The base dependencies are wrapped in Dagger lazies, so each is
     * created on first use, while the presenter is fetched at once.
     */
    override fun inject(target: Any) {
        ((target as InjectTarget) as? InjectableComponent)?.apply {
            val activityComponent = (this as AppComponent).activityComponent
            this@PermissionRequestActivity.lazyBaseDependency = dagger.internal.DoubleCheck.lazy(activityComponent.baseDependencyProvider)
            lazyBaseHelper = dagger.internal.DoubleCheck.lazy(activityComponent.baseHelperProvider)
            lazyBaseService = dagger.internal.DoubleCheck.lazy(activityComponent.baseServiceProvider)
            permissionRequestPresenter = activityComponent.permissionRequestPresenterProvider.get()
        }
    }

    override fun onStart() {
        super.onStart()
        // A missing extra becomes an empty permission array or request code 0.
        ActivityCompat.requestPermissions(
            this,
            intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: arrayOf(),
            intent.getIntExtra(EXTRA_REQUEST_CODE, 0)
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // permissionRequestPresenter must have been injected by now, or reading the lateinit
        // property throws.
        permissionRequestPresenter.permissionResults.onNext(
            PermissionResult(
                requestCode,
                permissions,
                grantResults
            )
        )
        // Finishing right after forwarding ends the activity after one result.
        finish()
    }
}
