package pl.taltaza.android.arch.application

/** The application the services and the older splash name: the app's MotoApplication. */
typealias DaggerApplication = pl.taltaza.motolog.app.MotoApplication
