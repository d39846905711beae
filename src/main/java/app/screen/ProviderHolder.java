/*
 * Gives access to a no-argument function object through getProvider.
 */
package app.screen;

public interface ProviderHolder {
    kotlin.jvm.functions.Function0 getProvider();
}
