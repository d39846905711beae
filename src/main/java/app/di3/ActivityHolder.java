/*
 * Mutable holder exposing one FragmentActivity through a public, non-final field.
 */
package app.di3;

import androidx.fragment.app.FragmentActivity;

public final class ActivityHolder
{
  public FragmentActivity activity;
}
