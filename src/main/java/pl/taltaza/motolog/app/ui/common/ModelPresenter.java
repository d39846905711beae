/*
 * Contract that PresenterActivity uses to give a presenter its model; the presenter streams items
 * and can be refreshed.
 */
package pl.taltaza.motolog.app.ui.common;

import io.reactivex.Flowable;

import pl.taltaza.motolog.common.dal.ModelWithId;

public interface ModelPresenter {

    Flowable observeItems();

    void refresh();

    void setModel(ModelWithId item);
}
