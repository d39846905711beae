/*
 * Immutable holder for one long, set once by the constructor.
 */
package app.di3;

public final class LongValueWrapper
{
  public final long value;
  
  public LongValueWrapper(long limit)
  {
    value = limit;
  }
}
