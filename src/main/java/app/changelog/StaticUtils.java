/*
 * A stateless holder whose public int constructor ignores its argument.
 */
package app.changelog;

public final class StaticUtils {
   public StaticUtils(int i) {
      this();
   }

   private StaticUtils() {}
}
