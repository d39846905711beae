package pl.taltaza.android.arch.application

/** The application base the services name: the app's AuthAwareApplication. */
typealias DaggerApplication = app.auth2.AuthAwareApplication
