package component;

/** The application scope as the application's callers name it. */
public interface MotoAppComponent {
}
