/*
 * Kinds of input event: click, selection and text change.
 */
package app.ui2;

public enum InputEvent {
  CLICK,

  SELECTED,

  TEXT_CHANGED
}
