package pl.taltaza.motolog.app.inject;

import app.di2.ComponentHolder;

/**
 * An older screen that injects itself from the per-screen graph it is handed.
 */
public interface Injectable {
    void inject(ComponentHolder component);
}
