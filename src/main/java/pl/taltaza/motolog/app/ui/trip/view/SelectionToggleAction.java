/*
 * Consumer whose action code picks one of two reactions to an emitted item, which it ignores. Code
 * 0 flips the favourite toggle's selected state, and any other code pushes TRUE into the
 * presenter's navigationSubject.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import android.widget.ImageView;

import reactive.ItemConsumer;

public final class SelectionToggleAction implements ItemConsumer {
    public final int action;
    public final RangeHolder presenterHolder;

    public SelectionToggleAction(RangeHolder presenterHolder, int action) {
        this.action = action;
        this.presenterHolder = presenterHolder;
    }

    @Override
    public final void accept(Object o) {
        switch (action) {
            case 0:
                ImageView favImageView = (ImageView) presenterHolder.binding.favoriteToggle;
                // TripCommandAction reads this selected state as the favourite flag when it adds a
                // station.
                favImageView.setSelected(!favImageView.isSelected());
                break;
            default:
                presenterHolder.requirePresenter().navigationSubject.onNext(Boolean.TRUE);
                break;
        }
    }
}
