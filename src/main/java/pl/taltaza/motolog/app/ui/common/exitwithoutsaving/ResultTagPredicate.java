/*
 * RxJava filter that keeps results for one tag. Confirm-dialog bundles are matched on their
 * "RESULT_BUNDLE_TAG" string, and selection results on their tag field.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import io.reactivex.functions.Predicate;

import android.os.Bundle;

public final class ResultTagPredicate implements Predicate {
   // 0 and 1 match result bundles, anything else matches selection results
   public final int type;
   public final String tag;
   public ResultTagPredicate(String tag, int type) {
      this.type = type;
      this.tag = tag;
   }

   @Override
   public final boolean test(Object result) {
      switch(type) {
         case 0: {
            Bundle bundle = (Bundle) result;

            // Because the tag is checked first, a null subscriber tag matches nothing, and a
            // bundle without the key fails the equals.
            return tag != null && tag.equals(bundle.getString("RESULT_BUNDLE_TAG"));
         }
         case 1: {
            Bundle bundle = (Bundle) result;

            return tag != null && tag.equals(bundle.getString("RESULT_BUNDLE_TAG"));
         }
         default: {
            SelectionResult selection = (SelectionResult) result;

            // In this branch a null selection tag throws NullPointerException, unlike the bundle
            // branches.
            return selection.tag.equals(tag);
         }
      }
   }
}
