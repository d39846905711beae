@file:JvmName("ViewBindings2")

package pl.taltaza.motolog.app.ui.common

import app.fuel.UnitFormatter

// The dialogs' member injectors (Java calls them as ViewBindings2.injectX), taken out of the merged
// ViewBindings2.kt so they build without its binding helpers. Each fills ActivityInjector's UnitFormatter.

fun ActivityInjector.injectAnalytics(analytics: UnitFormatter) {
    this.dataStore = analytics
}

fun injectUnitFormatter(target: ActivityInjector, formatter: UnitFormatter) {
    target.dataStore = formatter
}

fun injectDataStore(target: ActivityInjector, formatter: UnitFormatter) {
    target.dataStore = formatter
}
