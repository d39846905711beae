package di

import javax.inject.Provider
import permissionpresenter.PermissionRequestPresenter

/** The older application component, as its screens read it: the providers of the activity scope. */
interface AppComponent {
    val activityComponent: ActivityComponent

    interface ActivityComponent {
        val baseDependencyProvider: Provider<Any>
        val baseHelperProvider: Provider<Any>
        val baseServiceProvider: Provider<Any>
        val permissionRequestPresenterProvider: Provider<PermissionRequestPresenter>
    }
}
