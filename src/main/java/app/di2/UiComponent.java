package app.di2;

import javax.inject.Provider;

import app.di3.ActivityModule;
import component.Graph;
import component.MotoAccountComponent;
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

/**
 * Per-activity graph, under the screen, account and application scopes (its parentGraph chain).
 * Callers read the wider scopes through the applicationComponent, appComponent, activityComponent
 * and the other scope-named fields: each is this graph, which reaches every scope above it.
 */
public final class UiComponent extends Graph implements ComponentHolder, MotoActivityComponent {
    public final UiComponent applicationComponent = this;
    public final UiComponent appComponent = this;
    public final UiComponent activityComponent = this;
    public final UiComponent parentComponent = this;
    public final UiComponent presenterComponent = this;
    public final UiComponent screenComponent = this;
    public final UiComponent baseComponent = this;
    public final UiComponent importComponent = this;
    public final UiComponent activityScope = this;
    public final UiComponent trapScope = this;
    public final MotoAccountComponent accountComponent;
    /** The fill form's rows (FormViewHolder, InputViewHolder) read their presenter here. */
    public final FillComponent fillComponent = new FillComponent(this);
    /** The on-the-road rows (CheckableViewHolder, DebouncedViewHolder) read their presenter here. */
    public Provider<pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter> tripSettingsPresenterProvider;

    public UiComponent(Graph applicationComponent, MotoAccountComponent appComponent, Graph activityComponent, ActivityModule activityModule) {
        super(activityComponent, activityModule);
        this.accountComponent = appComponent;
        // What list items and the navigator inject as their ComponentHolder is this activity's graph.
        bindInstance(ComponentHolder.class, this);
    }
}
