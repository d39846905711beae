/*
 * Dagger module that exposes a single FragmentActivity, both directly and wrapped in a fresh
 * ActivityHolder built on every provideSessionState call.
 */
package app.di3

import androidx.fragment.app.FragmentActivity
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(val activity: FragmentActivity) {

    @Provides
    fun provideSessionState(): ActivityHolder {
        val activityHolder = ActivityHolder()
        activityHolder.activity = activity
        return activityHolder
    }

    @Provides
    fun provideActivity(): FragmentActivity {
        return (activity)
    }

}
