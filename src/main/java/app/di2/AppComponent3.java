package app.di2;

/**
 * The application-scoped graph (AppComponent2) as the application holds it.
 */
public interface AppComponent3 {
}
