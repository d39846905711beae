/*
 * Handles the response to a batch of requests: when result.c is null and the JSON body has success
 * set to true, g0.i.a is called with each request's a field. Type 0 does this only when j0.a_2.b
 * for ReportGate returns false, and passes other throwables to j0.a_2.a. Any other type skips that
 * check and catches only JSONException.
 */
package app.diagnostics

import org.json.JSONException

class ResponseCallback(
    private val requests: List<g0.g_2>,
    private val type: Int
) : P.H_2 {
    override fun a(result: P.P_2) {
        when (type) {
            0 -> {
                if (!j0.a_2.b(ReportGate::class.java)) {
                    try {
                        if (result.c == null) {
                            val json = result.d_3
                            // A null body skips the loop. getBoolean throws JSONException when
                            // success is missing or is not a boolean, and the catch below absorbs
                            // it.
                            if (json?.getBoolean("success") == true) {
                                for (request in requests) {
                                    g0.i.a(request.a)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // a malformed response is ignored
                    } catch (e: Throwable) {
                        j0.a_2.a(e, ReportGate::class.java)
                    }
                }
            }
            else -> {
                try {
                    if (result.c == null) {
                        val json = result.d_3
                        if (json?.getBoolean("success") == true) {
                            for (request in requests) {
                                g0.i.a(request.a)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // a malformed response is ignored
                }
            }
        }
    }
}
