package di

/** A component that can fill a screen's fields. */
interface InjectableComponent
