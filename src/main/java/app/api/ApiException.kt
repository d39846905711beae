package app.api

import java.io.IOException

/**
 * A request the backend answered with a failure status; [code] is the HTTP status code. It is an
 * IOException so that OkHttp passes it from an interceptor to the caller of the request.
 */
class ApiException(message: String? = null) : IOException(message) {
    var code: Int = 0
}
