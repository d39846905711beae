/*
 * Bundles three reflected Method handles and shares one ProtocolHolder as INSTANCE. The
 * constructor takes them as get, set, remove, so callers must pass setProtocols second, not last
 * as the fields list it.
 */
package app.net.tls;

import java.lang.reflect.Method;

public final class ReflectedMethods {
    public static final ProtocolHolder INSTANCE = new ProtocolHolder(0);
    public final Method getProtocol;
    public final Method removeProtocol;
    public final Method setProtocols;

    public ReflectedMethods(Method getProtocol, Method setProtocols, Method removeProtocol) {
        this.getProtocol = getProtocol;
        this.setProtocols = setProtocols;
        this.removeProtocol = removeProtocol;
    }
}
