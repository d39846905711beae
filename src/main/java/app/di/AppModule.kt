/*
 * Dagger module that hands out app-wide objects built from the MotoApplication and AuthStateHolder
 * passed to its constructor. The application serves as the Context, and the locale and default
 * SharedPreferences are derived from it. Those preferences in turn back RxSharedPreferences and
 * the stored installation id.
 */
package app.di

import app.user2.AuthStateHolder
import app.user2.AppUser
import pl.taltaza.motolog.app.MotoApplication
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import component.MotoAccountComponent as AppComponent
import com.f2prateek.rx.preferences2.RxSharedPreferences

@Module
class AppModule(val application: MotoApplication, val appUserProvider: AuthStateHolder) {

    @Provides
    fun provideSelectionMap(): MutableMap<AppUser, AppComponent> {
        // No scope annotation, so each injection point gets its own empty map, kept in insertion
        // order.
        return LinkedHashMap()
    }

    @Provides
    fun provideAppUser() = appUserProvider

    @Provides
    fun provideContext(): Context {
        return application
    }

    @Provides
    fun provideLocale(context: Context): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and later hold a list of locales, and its first entry is the primary one.
            context.resources.configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }

    @Provides
    fun provideSettings(sharedPreferences: SharedPreferences): RxSharedPreferences {
        return RxSharedPreferences.create(sharedPreferences)
    }

    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences {
        // The app's default preferences; provideSettings wraps the same instance in
        // RxSharedPreferences.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /** This installation's id: made once, then kept in the app's preferences. */
    @Provides
    fun provideInstallationId(sharedPreferences: SharedPreferences): String {
        val stored = sharedPreferences.getString("installation_id", null)
        if (stored != null) return stored
        val id = UUID.randomUUID().toString()
        // apply() updates the in-memory preferences at once and writes to disk later, so later
        // calls in this process read the same id.
        sharedPreferences.edit().putString("installation_id", id).apply()
        return id
    }
}
