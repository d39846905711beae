/*
 * Holds a UnitFormatter and a FragmentActivity, which are set by field injection after the @Inject
 * constructor has run.
 */
package pl.taltaza.motolog.app.ui.common;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;

import javax.inject.Inject;

import app.fuel.UnitFormatter;

public final class ActivityDependencies {

    @Inject
    public UnitFormatter dataStore;

    @Inject
    public FragmentActivity activity;

    @Inject
    public ActivityDependencies() {
        new LinkedHashMap<>();
    }
}
