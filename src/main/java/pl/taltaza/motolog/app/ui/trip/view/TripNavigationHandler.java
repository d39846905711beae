/*
 * Consumer that moves the trip details view through the presenter's visibleItems list, ignoring
 * the emitted item. Action 0 steps to the previous entry, and any code other than 0 or 1 steps to
 * the next. Each step publishes the new entry to detailsState, refreshes the navigation buttons
 * and clears aliasDescState. Action 1 signals navigation instead. Every action first pushes TRUE
 * into nextEnabledState.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import java.util.List;

import io.reactivex.subjects.BehaviorSubject;

import reactive.ItemConsumer;

import app.fuel.PreferenceStore;

public final class TripNavigationHandler implements ItemConsumer {
    public final int action;
    public final TripButtonsViewHolder holder;

    public TripNavigationHandler(TripButtonsViewHolder holderModel, int action) {
        this.action = action;
        this.holder = holderModel;
    }

    @Override
    public final void accept(Object ignored) {
        switch (action) {
            case 0:
                TripViewModel presenter0 = holder.getPresenter();
                presenter0.nextEnabledState.onNext(Boolean.TRUE);
                    BehaviorSubject<String> detailsState0 = presenter0.detailsState;
                    String currentDetails0 = detailsState0.getValue();
                    // With no current entry there is nothing to step from, so the remaining
                    // updates are skipped.
                    if (currentDetails0 == null) break;
                    List visibleItems0 = presenter0.visibleItems;
                    int currentIndex0 = visibleItems0.indexOf(currentDetails0);
                    // Stops at the first entry: with items [a, b, c], current b gives a and
                    // current a stays a. A current value missing from the list (index -1) also
                    // stays put.
                    String previousItem = currentIndex0 > 0 ? (String) visibleItems0.get(currentIndex0 - 1) : currentDetails0;
                    detailsState0.onNext(previousItem);
                    presenter0.updateNavigationButtons(previousItem);
                    presenter0.aliasDescState.onNext("");
                break;
            case 1:
                TripViewModel presenter1 = holder.getPresenter();
                presenter1.nextEnabledState.onNext(Boolean.TRUE);
                presenter1.navigationSubject.onNext(Boolean.TRUE);
                PreferenceStore preferenceStore = presenter1.rxPref;
                String key = preferenceStore.context.getString(2131952482);
                preferenceStore.rxPreferences.getBoolean(key, Boolean.FALSE).get().getClass();
                break;
            default:
                TripViewModel presenter2 = holder.getPresenter();
                presenter2.nextEnabledState.onNext(Boolean.TRUE);
                    BehaviorSubject<String> detailsState2 = presenter2.detailsState;
                    String currentDetails2 = detailsState2.getValue();
                    if (currentDetails2 == null) break;
                    List visibleItems2 = presenter2.visibleItems;
                    int currentIndex2 = visibleItems2.indexOf(currentDetails2);
                    // Stops at the last entry: with [a, b, c], current b gives c and current c
                    // stays c. A missing value (index -1) moves to the first item, a, and an empty
                    // list leaves the value unchanged.
                    String nextItem = currentIndex2 < visibleItems2.size() - 1 ? (String) visibleItems2.get(currentIndex2 + 1) : currentDetails2;
                    detailsState2.onNext(nextItem);
                    presenter2.updateNavigationButtons(nextItem);
                    presenter2.aliasDescState.onNext("");
                break;
        }
    }
}
