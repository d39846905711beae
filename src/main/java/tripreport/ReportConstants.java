/*
 * Holds no state; the int constructor ignores its argument and calls the private one.
 */
package tripreport;

public final class ReportConstants {
  private ReportConstants() {}

  public ReportConstants(int ignored) {
    this();
  }
}
