/*
 * Gson type token that captures List of String for deserializing display settings.
 */
package pl.taltaza.motolog.app.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RxPref$displaySettings$2$deserialize$typeToken$1 extends TypeToken<List<? extends String>> {

}
