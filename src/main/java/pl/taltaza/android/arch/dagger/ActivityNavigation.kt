package pl.taltaza.android.arch.dagger

import android.content.Context
import android.content.Intent

/** Makes the intent that opens the app's main screen (AppModule2.MainActivityNavigation). */
abstract class ActivityNavigation {
    abstract fun createIntent(context: Context): Intent
}
