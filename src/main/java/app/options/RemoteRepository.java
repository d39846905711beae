package app.options;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

public final class RemoteRepository {
    /**
     * Every chain built by fetch() reads from this one subject.
     */
    public final PublishSubject<Selection> subject = PublishSubject.create();

    @Inject
    public RemoteRepository() {
    }

    /**
     * Each call builds a new chain around the shared subject and the given prefix.
     */
    public final Observable<Integer> fetch(String prefix) {
        // Picks of the picker shown under this tag, as the tapped row's index.
        return subject.filter(event -> prefix.equals(event.label)).map(event -> event.index);
    }
}
