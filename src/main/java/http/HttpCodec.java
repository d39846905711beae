/*
 * Declares, without implementing, the operations an HTTP codec must offer: request body creation,
 * header writing, flushing, finishing, response header and length reading, body opening,
 * cancelling and connection access.
 */
package http;

import g6.g0_2;
import g6.h0_2;

import java.io.IOException;

import bytes.x_2;
import bytes.y_2;

public interface HttpCodec {
    x_2 createRequestBody(U2.b request, long contentLength);

    void writeRequestHeaders(U2.b request) throws IOException;

    void flushRequest();

    void finishRequest();

    g0_2 readResponseHeaders(boolean expectContinue) throws IOException;

    long reportedContentLength(h0_2 response);

    y_2 openResponseBody(h0_2 response);

    void cancel();

    l6.k_2 connection();
}
