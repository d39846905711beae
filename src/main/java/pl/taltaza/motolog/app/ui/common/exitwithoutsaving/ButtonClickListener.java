/*
 * Handles all three confirm-dialog buttons. After dismissing the dialog, type picks which
 * ResultRelays subject receives the fragment's payload bundle.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import android.content.DialogInterface;
import android.os.Bundle;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
   // 0 positive, 1 negative, anything else neutral
   public final int type;
   public final ConfirmDialogFragment fragment;
   public ButtonClickListener(ConfirmDialogFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which) {
      switch(type) {
         case 0: {
            fragment.dismiss();

            final Bundle data = new Bundle();
            data.putString("RESULT_BUNDLE_TAG", fragment.getTag());

            // The payload already carries the tag under "RESULT_BUNDLE_TAG", set in onCreate, and
            // ResultTagPredicate matches on that value.
            fragment.resultRelays.positiveResults.onNext(fragment.payload);

            break;

         }
         case 1: {
            fragment.dismiss();

            fragment.resultRelays.negativeResults.onNext(fragment.payload);
            break;
         }
         // Reached for any type other than 0 or 1; the fragment passes 2 for the neutral button.
         default: {
            fragment.dismiss();

            fragment.resultRelays.neutralResults.onNext(fragment.payload);
            break;
         }
      }
   }
}
