/*
 * Maps each Proxy.Type ordinal to a switch index: DIRECT to 1, HTTP to 2, and any other type, such
 * as SOCKS, stays 0.
 */
package app.net.util;

import java.net.Proxy;

/**
 * Switch indices for {@link Proxy.Type} values.
 */
public abstract class ProxyTypeSwitchMap {

    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] indices = new int[Proxy.Type.values().length];
        indices[Proxy.Type.DIRECT.ordinal()] = 1;
        indices[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$java$net$Proxy$Type = indices;
    }
}
