package pl.taltaza.android.arch.ui.di;

/** The component an older settings screen is handed when the app's data is ready. */
public interface BaseComponent {
}
