package pl.taltaza.android.arch.injection.component;

/** The older application component that injecting services are handed. */
public interface AppComponent {
}
