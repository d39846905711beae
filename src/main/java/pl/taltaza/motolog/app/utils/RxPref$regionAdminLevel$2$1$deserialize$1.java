/*
 * Gson type token that captures a String-to-Integer map for deserialization.
 */
package pl.taltaza.motolog.app.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class RxPref$regionAdminLevel$2$1$deserialize$1 extends TypeToken<Map<String, ? extends Integer>> {

}
