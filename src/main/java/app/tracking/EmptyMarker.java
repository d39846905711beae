/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package app.tracking;

public interface EmptyMarker {
}
