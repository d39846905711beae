/*
 * Confirmed selection: the dialog's model list paired with its fragment tag.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import java.util.List;

public final class SelectionResult {
   public List models;
   public String tag;
}
