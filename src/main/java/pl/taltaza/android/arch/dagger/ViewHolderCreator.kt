package pl.taltaza.android.arch.dagger

/**
 * The settings object every BaseActivity is handed by its graph (BaseActivity.settings).
 */
interface ViewHolderCreator
