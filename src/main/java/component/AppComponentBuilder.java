package component;

import app.di.AppModule;

/** Collects the application scope's modules before MotoAppComponentImpl is built. */
public final class AppComponentBuilder {
    public AppModule appModule;
    public Object appDataModule;

    public AppComponentBuilder(int kind) {
    }
}
