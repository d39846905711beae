/*
 * Holds shared constants; the DecimalFormat prints up to four fractional digits without trailing
 * zeros, so 2.50 becomes 2.5 and 3.0 becomes 3.
 */
package app.changelog;

import java.text.DecimalFormat;

public final class Formatters {
   public static final Placeholder EMPTY = new Placeholder(0);
   public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.####");

   public static final class Placeholder {
      public Placeholder(int i) {
         this();
      }

      private Placeholder() {}
   }
}
