/*
 * Passes the given Class straight to AttachmentStatItem and shares one SocketHelper as EMPTY.
 */
package app.net.tls;

public final class ReflectionSocketAdapter extends AttachmentStatItem {
    public static final SocketHelper EMPTY = new SocketHelper(0);

    public ReflectionSocketAdapter(Class cls) {
        super(cls);
    }
}
