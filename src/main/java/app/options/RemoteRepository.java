package app.options;

import app.callbacks2.FunctionalAdapter;
import app.consumers.MappingFunction;
import app.consumers.PrefixConsumer;
import app.events.EventSubject;
import app.observables.DelayedObservable;
import app.observables.ActivityStateStore;
import app.rx.ObjectHelper;

import javax.inject.Inject;

public final class RemoteRepository {
    /**
     * Every chain built by fetch() reads from this one subject.
     */
    public final EventSubject subject = new EventSubject();

    @Inject
    public RemoteRepository() {
    }

    /**
     * Each call builds a new chain around the shared subject and the given prefix.
     */
    public final ActivityStateStore fetch(String prefix) {
        PrefixConsumer consumer = new PrefixConsumer(prefix, 3);
        FunctionalAdapter filter = new FunctionalAdapter(14, consumer);
        EventSubject subject = this.subject;
        // Called only to throw NullPointerException early if subject is null.
        subject.getClass();
        ObjectHelper.Defaults defaults = ObjectHelper.defaults;
        
        DelayedObservable delayed = new DelayedObservable(subject, filter, 0);
        
        MappingFunction mapper = new MappingFunction(22);
        FunctionalAdapter target = new FunctionalAdapter(15, mapper);
        
        return new ActivityStateStore(delayed, target, 2);
    }
}
