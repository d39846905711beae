/*
 * Turns an Android Lifecycle into a Q4.b. observeEvents picks an event from the lifecycle's
 * current state, passes it to the LifecycleObservable subject with d, then reads it back with Q.
 * It applies the static mapper to that event and uses the result to build a K4.c_2 filter. The
 * filter is applied, through B_2 and M_2, to a stream over the same LifecycleObservable.
 */
package app.lifecycle.rx;

import androidx.lifecycle.Lifecycle;

import app.init.InitDispatcher;
import f5.B_2;
import f5.M_2;
import f5.n0_2;

public final class LifecycleEventMapper {
    public static final InitDispatcher defaultMapper;

    /**
     * Every instance uses the one static defaultMapper, built once in the static block.
     */
    public final InitDispatcher mapper;
    public final LifecycleObservable eventSource;

    public LifecycleEventMapper(Lifecycle lifecycle2) {
        this.eventSource = new LifecycleObservable(lifecycle2);
        this.mapper = defaultMapper;
    }

    public final Q4.b observeEvents() {

        var lifecycle 
            = this.eventSource;
        
        var lifecycle2 
            = lifecycle.lifecycle;

        Lifecycle.Event event 
            = null;

        // A CREATED lifecycle yields ON_START; DESTROYED is the only state left for the default,
        // so it yields ON_DESTROY.
        switch (lifecycle2.getCurrentState()) {
            case INITIALIZED:
                event = Lifecycle.Event.ON_CREATE;
                break;
                
            case CREATED:
                event = Lifecycle.Event.ON_START;
                break;

            case STARTED:
            case RESUMED:
                event = Lifecycle.Event.ON_RESUME;
                break;
                
            default:
                event = Lifecycle.Event.ON_DESTROY;
        }
        
        var subject 
            = lifecycle.subject;
        
        subject.d(event);
        
        var mapped 
            = (Lifecycle.Event) subject.Q();

        var mapperFunc 
            = this.mapper;

        // A null read-back throws K4.b before the mapper runs.
        if (mapped == null)
            throw new K4.b();

        Object func 
            = null;

        // An exception other than K4.a_2 is returned as a b5.c_2 built with 3 instead of being
        // thrown; a K4.a_2 is rethrown.
        try {
            func = mapperFunc.apply(mapped);
        }
        catch (Exception e) {
            
            if (!(e instanceof K4.a_2))
                return new b5.c_2(e, 3);

            throw e;
        }

        J7.a_2 comparator;

        // Any non-null Lifecycle.Event is an enum and therefore Comparable, so only a null result
        // reaches the constructor without a comparator. A result of another type throws
        // ClassCastException at the cast below.
        if (func instanceof Comparable)
            comparator = K4.d.a;
        else
            comparator = null;

        K4.c_2 filter 
            = comparator != null
                ? new K4.c_2(comparator, (Lifecycle.Event) func)
                : new K4.c_2((Lifecycle.Event) func);

        n0_2 observable 
            = new n0_2(lifecycle);

        B_2 skipped 
            = new B_2(observable, filter, 1);

        return new M_2(skipped);
    }

    static {
        defaultMapper 
            = new InitDispatcher(5);
    }
}
