package pl.taltaza.android.arch.application;

/** An application that holds the signed-in account's component and can build it anew. */
public interface AppContainer {
    void resetComponent();
}
