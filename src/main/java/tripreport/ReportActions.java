package tripreport;

import pl.taltaza.motolog.app.ui.common.ModelPresenter;

/**
 * Marker type that adds nothing to ModelPresenter.
 */
public interface ReportActions extends ModelPresenter {}
