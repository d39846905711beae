/*
 * Handles the two buttons of SelectionDialogFragment. After dismissing the dialog, the confirm
 * type publishes the fragment's models with its tag as a SelectionResult, and any other type sends
 * a bare object on dismissals.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import android.content.DialogInterface;

import java.util.List;

public final class SelectionClickListener implements DialogInterface.OnClickListener {
   // 0 confirms the selection, anything else dismisses it
   public final int type;
   public final SelectionDialogFragment fragment;
   public SelectionClickListener(SelectionDialogFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which) {
      switch(type) {
         case 0: {
            fragment.dismiss();

            SelectionRelays relays = fragment.relays;
            List models = fragment.models;
            String tag = fragment.getTag();
            SelectionResult result = new SelectionResult();
            result.models = models;
            // This tag lets a subscriber pick its own dialog's result out of selections, for
            // instance with a ResultTagPredicate whose type is neither 0 nor 1.
            result.tag = tag;
            relays.selections.onNext(result);

            break;

         }
         default: {
            fragment.dismiss();

            fragment.relays.dismissals.onNext(new Object());
            break;
         }
      }
   }
}
