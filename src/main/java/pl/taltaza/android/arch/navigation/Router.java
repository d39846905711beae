package pl.taltaza.android.arch.navigation;

import javax.inject.Inject;

/** The older screens' router; the sharing list only holds it. */
public class Router {
    @Inject
    public Router() {
    }
}
