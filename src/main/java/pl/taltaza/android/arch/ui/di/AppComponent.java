package pl.taltaza.android.arch.ui.di;

/** The app's component as the older launch screens are handed it. */
public interface AppComponent {
}
