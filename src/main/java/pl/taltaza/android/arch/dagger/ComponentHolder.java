package pl.taltaza.android.arch.dagger;

/**
 * The application as the holder of the app's graphs. Named only by the navigator's injected field; the
 * application graph hands the application in for it.
 */
public interface ComponentHolder {
}
