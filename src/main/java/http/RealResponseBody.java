/*
 * Holds a response body's media type string, length and source exactly as given, and returns them
 * through k0_2's overridden methods. The media type is parsed again with U_2.a on every call to d.
 * A null string returns null without attempting a parse.
 */
package http;

import g6.U_2;
import g6.V_2;
import g6.k0_2;

import bytes.t_2;

public final class RealResponseBody extends k0_2 {
    public final String mediaType;

    public final long length;

    public final t_2 bodySource;

    public RealResponseBody(String mediaType, long length, t_2 bodySource)
    {
        super();
        this.mediaType = mediaType;
        this.length = length;
        this.bodySource = bodySource;
    }

    // An unparsable media type is reported as no media type.
    @Override public final V_2 d() {
        if (mediaType == null) {
            return null;
        }
        try {
            return U_2.a(mediaType);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    @Override public final long c() {
        return length;
    }

    @Override public final v6.h_2 e() {
        return bodySource;
    }
}
