package pl.taltaza.android.arch.base.component;

/**
 * The component that the older screens and settings screens inject themselves from; each casts it to the
 * component that declares its inject method. An application that builds one hands it out as a
 * {@link Owner}.
 */
public interface BaseComponent {

    interface Owner {
        BaseComponent getBaseComponent();
    }
}
