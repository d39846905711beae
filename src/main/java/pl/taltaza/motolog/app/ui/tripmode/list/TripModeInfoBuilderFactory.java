/*
 * Hand-written Provider that mirrors field injection. Each get call builds a new
 * TripModeInfoBuilder and fills its context and tag formatter from their providers.
 */
package pl.taltaza.motolog.app.ui.tripmode.list;

import app.tags.TagFormatter;

import android.content.Context;

import javax.inject.Provider;

public final class TripModeInfoBuilderFactory implements Provider<TripModeInfoBuilder> {
    public final Provider<Context> contextProvider;
    public final Provider<TagFormatter> tagFormatterProvider;

    public TripModeInfoBuilderFactory(Provider<Context> contextProvider, Provider<TagFormatter> tagFormatterProvider) {
        this.contextProvider = contextProvider;
        this.tagFormatterProvider = tagFormatterProvider;
    }

    @Override public final TripModeInfoBuilder get() {
        // Nothing is cached, so two get calls return two separate builders.
        TripModeInfoBuilder instance = new TripModeInfoBuilder();
        instance.context = contextProvider.get();
        instance.tagFormatter = tagFormatterProvider.get();
        return instance;
    }
}
