/*
 * Abstract subclass of BaseEditPresenter that adds no members of its own.
 */
package pl.taltaza.motolog.app.ui.common;

public abstract class ReminderEditBasePresenter extends BaseEditPresenter {
}
