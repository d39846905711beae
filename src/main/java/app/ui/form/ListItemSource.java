/*
 * Joins ModelPresenter and AttachmentActions into one type and adds no methods.
 */
package app.ui.form;

import app.callbacks2.AttachmentActions;
import pl.taltaza.motolog.app.ui.common.ModelPresenter;

public interface ListItemSource extends ModelPresenter, AttachmentActions {
    // no additional methods
}
