/*
 * Captures the generic type List<? extends String> so Gson can deserialize a list of strings.
 */
package pl.taltaza.motolog.app.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RemoteConfigImpl$reportDebugInfoUserIds$1
        extends TypeToken<List<? extends String>> {
}
