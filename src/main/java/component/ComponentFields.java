package component;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.di3.ActivityHolder;

import javax.inject.Provider;

/**
 * The providers that callers read by name from a component. Each scope's {@link Graph} fills every
 * one of them from its type, so any component answers for all of them.
 */
public abstract class ComponentFields {
    // part 0
    public Provider<Context> contextProvider;
    public Provider<Context> appContextProvider;
    public Provider<FragmentActivity> activityProvider;
    public Provider<FragmentActivity> activityRef;
    public Provider<ActivityHolder> activityHolderProvider;
    // part 1
    // part 2
    // part 3
    // part 5
    // part 7
    // part 9
}
