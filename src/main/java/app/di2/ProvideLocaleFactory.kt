package app.di2

import java.util.Locale
import javax.inject.Provider

// the graph's locale factory as the report form's rows call it: the locale the app module provides
object ProvideLocaleFactory {
    @JvmStatic
    fun provideLocale(module: Provider<Locale>): Locale = module.get()
}
