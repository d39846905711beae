package pl.taltaza.motolog.app.arch.dagger.component;

/**
 * The activity graph as activities and fragments see it: inject(this) fills the target's
 * {@code @Inject} members.
 */
public interface MotoActivityComponent {
    void inject(Object target);
}
