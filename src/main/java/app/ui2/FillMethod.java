/*
 * Enum of two fill methods, MANUAL and INFERENCE.
 */
package app.ui2;

public enum FillMethod {
    MANUAL,

    INFERENCE
}
