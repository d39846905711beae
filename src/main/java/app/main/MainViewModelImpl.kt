package app.main

/** The main screen's presenter under the name the drive tab's KeepScreenOnUpdater gives it. */
typealias MainViewModelImpl = app.navigation.MainPresenter
