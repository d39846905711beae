/*
 * Provider whose static initializer looks up android.app.Application without initializing it and
 * ignores any failure, such as that class being absent.
 */
package bootstrap;

import balancer.ProviderBase;

public final class ApplicationPreloader extends ProviderBase
{
    static
    {
        // Preload class loading
        ClassLoader classLoader = ApplicationPreloader.class.getClassLoader();
        try {
            Class.forName("android.app.Application", false, classLoader);
        } catch (Exception e) {
            // ignore
        }
    }
}
