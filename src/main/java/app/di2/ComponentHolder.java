package app.di2;

/**
 * Marks a per-activity graph that list items and fragments receive in attachActivity/inject; they
 * cast it to the concrete component (UiComponent) to read its providers.
 */
public interface ComponentHolder {
}
