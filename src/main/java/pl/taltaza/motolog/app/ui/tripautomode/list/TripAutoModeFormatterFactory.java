/*
 * Provides a new TripAutoModeFormatter on every get, creating it with the empty constructor and
 * then assigning its four injected fields from the matching providers. The constructor itself
 * creates the formatter's two DateFormat fields, so every instance gets its own pair.
 */
package pl.taltaza.motolog.app.ui.tripautomode.list;

import app.tripmode.TripModeRepository;

import android.content.Context;

import javax.inject.Provider;

import pl.taltaza.motolog.app.ui.tripmode.list.TripModeInfoBuilder;

public final class TripAutoModeFormatterFactory implements Provider {
    public final Provider labelProvider;
    public final Provider contextProvider;
    public final Provider repositoryProvider;
    public final Provider tripModeFormatterProvider;

    /**
     * The order is label, context, repository, builder; swapping two providers compiles and fails
     * only when get casts the result.
     */
    public TripAutoModeFormatterFactory(Provider labelProvider, Provider contextProvider, Provider repositoryProvider, Provider tripModeFormatterProvider) {
        this.labelProvider = labelProvider;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.tripModeFormatterProvider = tripModeFormatterProvider;
    }

    @Override
    public final Object get() {
        TripAutoModeFormatter tripAutoModeFormatter = new TripAutoModeFormatter();
        tripAutoModeFormatter.defaultLabel = ((String)labelProvider.get());
        tripAutoModeFormatter.context = ((Context)contextProvider.get());
        tripAutoModeFormatter.repository = ((TripModeRepository)repositoryProvider.get());
        tripAutoModeFormatter.tripModeFormatter = ((TripModeInfoBuilder)tripModeFormatterProvider.get());
        return tripAutoModeFormatter;
    }
}
