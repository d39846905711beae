package pl.taltaza.android.arch.di.component;

/** A component of the older application's graph. */
public interface BaseUserComponent {
}
