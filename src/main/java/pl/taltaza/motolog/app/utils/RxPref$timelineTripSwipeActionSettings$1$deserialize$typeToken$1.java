/*
 * Gson type token for reading a TripSwipeActionSettings value back from its serialized form.
 */
package pl.taltaza.motolog.app.utils;

import com.google.gson.reflect.TypeToken;

import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings;

public final class RxPref$timelineTripSwipeActionSettings$1$deserialize$typeToken$1 extends TypeToken<TripSwipeActionSettings> {

}
