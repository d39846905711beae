/*
 * An empty class that an injector can build through its @Inject constructor.
 */
package app.di4;

import javax.inject.Inject;

public final class Settings {

    @Inject
    public Settings() {
    }
}
