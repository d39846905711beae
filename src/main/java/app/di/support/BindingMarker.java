/*
 * Final marker class with no members; it only implements u3.a_2.
 */
package app.di.support;

public final class BindingMarker implements u3.a_2 {
}
