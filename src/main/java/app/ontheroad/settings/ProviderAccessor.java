/*
 * Declares one accessor that returns a raw-typed RxJava PublishSubject.
 */
package app.ontheroad.settings;

public interface ProviderAccessor {
    io.reactivex.subjects.PublishSubject getSubject();
}
