package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import io.reactivex.functions.Predicate;

import android.os.Bundle;

/**
 * Matches results by tag; types 0 and 1 read RESULT_BUNDLE_TAG from a Bundle, anything else reads
 * a SelectionResult.
 */
public final class ResultTagPredicate implements Predicate {
   // 0 and 1 match result bundles, anything else matches selection results
   public final int type;
   public final String tag;
   public ResultTagPredicate(String tag, int type) {
      this.type = type;
      this.tag = tag;
   }

   @Override
   public final boolean test(Object p0) {
      switch(type) {
         case 0: {
            Bundle x = (Bundle) p0;

            // A null predicate tag, or a bundle without the key, never matches.
            return tag != null && tag.equals(x.getString("RESULT_BUNDLE_TAG"));
         }
         case 1: {
            Bundle y = (Bundle) p0;

            return tag != null && tag.equals(y.getString("RESULT_BUNDLE_TAG"));
         }
         default: {
            SelectionResult z = (SelectionResult) p0;

            // The result's tag must be non-null.
            return z.tag.equals(tag);
         }
      }
   }
}
