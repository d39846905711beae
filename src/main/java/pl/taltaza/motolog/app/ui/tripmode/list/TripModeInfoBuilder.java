/*
 * Builds the view model for a trip mode in the list from a vehicle and a trip mode: a display
 * name, a multi-line feature summary and the joined tag names. Each feature line is a check or
 * cross mark, a tab and a localized title.
 */
package pl.taltaza.motolog.app.ui.tripmode.list;

import app.fuel.UnitFormatter;

import app.tags.TagFormatter;

import viewmodels.TripModeInfoVM2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.taltaza.motolog.common.model.tripmode.TripMode;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public class TripModeInfoBuilder {

    @Inject Context context;
    @Inject TagFormatter tagFormatter;

    @Inject public TripModeInfoBuilder() {}

    public final TripModeInfoVM2 buildViewModel(Vehicle vehicle, TripMode tripMode) {
        TripModeInfoVM2 model = new TripModeInfoVM2();
        model.vehicle = vehicle;
        model.tripMode = tripMode;
        // The default trip mode is recognised by its fixed id and shows a localized name from
        // resources instead of its stored name.
        if(tripMode.getId().equals("DEFAULT_TRIP_MODE_ID")) {
            model.name = context.getString(2131952859);
        } else {
            model.name = tripMode.getName();
        }
        model.features = buildSummary(tripMode, "\n");
        // the compact summary is built but not stored
        buildSummary(tripMode, "     ");
        model.tags = tagFormatter.joinTagNames(tripMode.getTags().values());
        return model;
    }

    public final String formatFeature(int titleResId, boolean enabled) {
        StringBuilder sb = new StringBuilder();
        sb.append(enabled ? "✓" : "✗");
        sb.append("\t");
        sb.append(context.getString(titleResId));
        return sb.toString();
    }

    /**
     * Always gives three entries in a fixed order (autostart, route tracking, max speed tracking)
     * joined by the separator, so "\n" yields three lines.
     */
    public final String buildSummary(TripMode tripMode, String separator) {
        List<String> features = new ArrayList<>();
        features.add(formatFeature(2131951678, tripMode.isAutostart()));
        features.add(formatFeature(2131952632, tripMode.isRouteTracking()));
        features.add(formatFeature(2131952182, tripMode.isMaxSpeedTracking()));
        return UnitFormatter.UnitLabels.join(separator, features);
    }
}
