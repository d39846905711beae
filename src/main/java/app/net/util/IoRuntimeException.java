/*
 * Wraps a checked IOException in an unchecked exception, keeping it in two public fields as well
 * as the standard cause.
 */
package app.net.util;

import java.io.IOException;

/**
 * A runtime wrapper over {@link IOException}.
 */
public final class IoRuntimeException extends RuntimeException {
    public IOException ioError;
    public final IOException cause;

    public IoRuntimeException(IOException cause) {
        super(cause);
        this.cause = cause;
        this.ioError = cause;
    }
}
