/*
 * Extends Base with one accessor returning the screen's Q4.h_2 binding.
 */
package app.bill.timeline;

import app.ui.actions.Base;

public interface ScreenHolder extends Base {
  Q4.h_2 getBinding();
}
