/*
 * Abstract class with no members, so it has no behavior of its own.
 */
package app.fuel2;

public abstract class FillUpSwitchMap {
}
