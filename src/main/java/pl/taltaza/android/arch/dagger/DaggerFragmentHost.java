package pl.taltaza.android.arch.dagger;

import app.di2.ActivityComponent;
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

/**
 * A class whose members are filled from a hand-written graph. The base classes call inject with
 * the graph of their scope; subclasses override the form they fill their fields in. Every form
 * does nothing unless overridden; inject(MotoActivityComponent), which the activity and fragment
 * bases call, hands the graph on to the other forms.
 */
public interface DaggerFragmentHost {

    default void inject(MotoActivityComponent component) {
        inject((Object) component);
        injectDependencies((Object) component);
        injectDependencies(component);
        injectMembers(component);
        injectComponent((Object) component);
        injectComponent(component);
        if (component instanceof ActivityComponent) {
            injectDependencies((ActivityComponent) component);
        }
    }

    default void inject(Object component) {
    }

    default void injectDependencies(Object component) {
    }

    default void injectDependencies(MotoActivityComponent component) {
    }

    default void injectDependencies(ActivityComponent component) {
    }

    default void injectMembers(MotoActivityComponent component) {
    }

    default void injectComponent(Object component) {
    }

    default void injectComponent(MotoActivityComponent component) {
    }
}
