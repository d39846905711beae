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
public final class UiComponent extends Graph implements ComponentHolder, MotoActivityComponent,
        pl.taltaza.android.arch.base.component.BaseComponent {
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
    public final UiComponent selfComponent = this;
    /** The subscription rows read the screen's model through this name. */
    public final UiComponent fragmentComponent = this;
    public final MotoAccountComponent accountComponent;
    /** The region screens read their presenter through this name. */
    public final UiComponent componentProvider = this;
    /** The trip details list's rows read their view model through these names. */
    public final UiComponent component = this;
    public final UiComponent tripComponent = this;
    /** What the region screen hands its BaseActivity's settings and tracker (BaseActivity.baseServiceLazy, baseHelperLazy). */
    public Provider<pl.taltaza.android.arch.dagger.ViewHolderCreator> baseServiceProvider;
    public Provider<theme.ThemeProvider> baseHelperProvider;
    /** The fill form's rows (FormViewHolder, InputViewHolder) read their presenter here. */
    public final FillComponent fillComponent = new FillComponent(this);
    /** The on-the-road rows (CheckableViewHolder, DebouncedViewHolder) read their presenter here. */
    public Provider<pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter> tripSettingsPresenterProvider;
    /** The trip form's rows (LocationTagViewHolder) read the screen's form presenter here. */
    public final Provider<trip.edit.ui.TripEditPresenter> tripEditPresenterProvider =
            () -> (trip.edit.ui.TripEditPresenter) get(trip.edit.ui.TripEditPresenterBase.class);

    public UiComponent(Graph applicationComponent, MotoAccountComponent appComponent, Graph activityComponent, ActivityModule activityModule) {
        super(activityComponent, activityModule);
        this.accountComponent = appComponent;
        // What list items and the navigator inject as their ComponentHolder is this activity's graph.
        bindInstance(ComponentHolder.class, this);
    }

    /** The application's context, as the rows read it. */
    public android.content.Context context() {
        return (android.content.Context) get(android.content.Context.class);
    }

    /** The translation trap, which the translation card's buttons answer. */
    public app.analytics2.TranslationTrap shareProvider() {
        return (app.analytics2.TranslationTrap) get(app.analytics2.TranslationTrap.class);
    }

    /** The screen's activity, as the change log card reads it. */
    public androidx.fragment.app.FragmentActivity activity() {
        return (androidx.fragment.app.FragmentActivity) get(androidx.fragment.app.FragmentActivity.class);
    }

    /** The navigator, as the change log card reads it. */
    public app.fuel.ActivityNavigator billingRepository() {
        return (app.fuel.ActivityNavigator) get(app.fuel.ActivityNavigator.class);
    }

    /** The change log, which the change log card opens and dismisses. */
    public app.changelog.DialogHandler vehicleManager() {
        return (app.changelog.DialogHandler) get(app.changelog.DialogHandler.class);
    }
}
