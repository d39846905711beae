/*
 * Reacts to a TripState value by subscribing to a one-second tick chain that is bounded by
 * takeUntil on a tracking-status signal. Mode 0 picks the status predicate by whether the state is
 * PAUSED_READY, maps ticks with SelectorFunction mode 0 and feeds them to ServiceAction 5. It
 * zeroes pauseTimeSubject in doFinally, and its completion action sends ACTION_FINISH. The default
 * mode has the same shape with its own predicate codes, SelectorFunction mode 1, ServiceAction 7,
 * a pauseDurationSubject reset and ACTION_SLEEP.
 */
package app.tracking;

import app.completables.ObservableMapper;
import app.di5.LazyInstances;
import app.dispatch2.CallbackDispatcher;
import app.lambdas.Function1;
import app.operators.ActivityStateStore;
import app.operators.DelayedObservable;
import app.operators.IntervalObservable;
import app.operators.SingleWrapper;
import app.reactive.Observable;
import app.results.Unit;
import app.streams.Stream;
import app.subjects.StatusSubject;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class StateChangeHandler implements Function1 {
    public final TripCoordinator owner;
    /**
     * Passed to SelectorFunction together with the mode, so tick mapping is tied to this trip id.
     */
    public final int tripId;
    public final String reason;
    /**
     * 0 selects the finish path; any other value selects the sleep path.
     */
    public final int mode;

    public StateChangeHandler(TripCoordinator owner, int tripId, String reason, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.tripId = tripId;
        this.reason = reason;
    }

    @Override
    public final Object invoke(Object value) {
        // A value that is not a TripState throws ClassCastException here, before any stream is
        // built.
        TripState state = (TripState) value;
        switch (mode) {
            case 0: {
                Objects.toString(state);
                ObservableMapper statusReached;
                // Only the predicate code differs between the two branches; the wrapping into
                // DelayedObservable, SingleWrapper and ObservableMapper is the same.
                if (state == TripState.PAUSED_READY) {
                    StatusSubject statusSubject = owner.trackingStatusState.trackingStatusSubject;
                    SwitchPredicate statusPredicate = new SwitchPredicate(8);
                    FunctionAdapter2 statusFilter = new FunctionAdapter2(23, statusPredicate);
                    // Throws NullPointerException when trackingStatusSubject is null, so no
                    // subscription starts without a status source.
                    statusSubject.getClass();
                    DelayedObservable filteredStatus = new DelayedObservable(statusSubject, statusFilter, 0);
                    SingleWrapper firstStatus = new SingleWrapper(filteredStatus);
                    statusReached = new ObservableMapper(firstStatus);
                } else {
                    StatusSubject statusSubject = owner.trackingStatusState.trackingStatusSubject;
                    SwitchPredicate statusPredicate = new SwitchPredicate(10);
                    FunctionAdapter2 statusFilter = new FunctionAdapter2(24, statusPredicate);
                    statusSubject.getClass();
                    DelayedObservable filteredStatus = new DelayedObservable(statusSubject, statusFilter, 0);
                    SingleWrapper firstStatus = new SingleWrapper(filteredStatus);
                    statusReached = new ObservableMapper(firstStatus);
                }

                // Both the initial delay and the period are 1 second, scheduled on
                // LazyInstances.SECONDARY.
                IntervalObservable ticks = Observable.interval(1L, 1L, TimeUnit.SECONDS, LazyInstances.SECONDARY);
                SelectorFunction selector = new SelectorFunction(tripId, 0);
                FunctionAdapter2 tickMapper = new FunctionAdapter2(25, selector);
                ActivityStateStore mappedTicks = new ActivityStateStore(ticks, tickMapper, 2);
                SwitchPredicate tickPredicate = new SwitchPredicate(11);
                FunctionAdapter2 tickFilter = new FunctionAdapter2(26, tickPredicate);
                // doFinally attaches ResetRunnable kind 0, which zeroes pauseTimeSubject, and
                // takeUntil ties the ticks to the statusReached signal built above.
                Stream stream = new DelayedObservable(mappedTicks, tickFilter, 2).doFinally(new ResetRunnable(owner, 0)).takeUntil(new CallbackDispatcher(statusReached, 9));
                ServiceAction onTick = new ServiceAction(owner, 5);
                FunctionAdapter2 tickConsumer = new FunctionAdapter2(20, onTick);
                SwitchPredicate errorHandler = new SwitchPredicate(9);
                // The third argument, ActionCommand kind 0, sends ACTION_FINISH with reason; the
                // value subscribe returns is not kept.
                stream.subscribe(tickConsumer, new FunctionAdapter2(21, errorHandler), new ActionCommand(owner, reason, 0));
                return Unit.INSTANCE;
            }
            default: {
                Objects.toString(state);
                StatusSubject statusSubject = owner.trackingStatusState.trackingStatusSubject;
                SwitchPredicate statusPredicate = new SwitchPredicate(12);
                FunctionAdapter2 statusFilter = new FunctionAdapter2(28, statusPredicate);
                statusSubject.getClass();
                DelayedObservable filteredStatus = new DelayedObservable(statusSubject, statusFilter, 0);
                SingleWrapper firstStatus = new SingleWrapper(filteredStatus);
                ObservableMapper statusReached = new ObservableMapper(firstStatus);
                IntervalObservable ticks = Observable.interval(1L, 1L, TimeUnit.SECONDS, LazyInstances.SECONDARY);
                SelectorFunction selector = new SelectorFunction(tripId, 1);
                FunctionAdapter2 tickMapper = new FunctionAdapter2(29, selector);
                ActivityStateStore mappedTicks = new ActivityStateStore(ticks, tickMapper, 2);
                SwitchPredicate tickPredicate = new SwitchPredicate(13);
                // This mode wraps the tick filter and consumer in FunctionAdapter3, where mode 0
                // uses FunctionAdapter2.
                FunctionAdapter3 tickFilter = new FunctionAdapter3(0, tickPredicate);
                // ResetRunnable kind 1 zeroes pauseDurationSubject instead of pauseTimeSubject.
                Stream stream = new DelayedObservable(mappedTicks, tickFilter, 2).doFinally(new ResetRunnable(owner, 1)).takeUntil(new CallbackDispatcher(statusReached, 9));
                ServiceAction onTick = new ServiceAction(owner, 7);
                FunctionAdapter3 tickConsumer = new FunctionAdapter3(2, onTick);
                SwitchPredicate errorHandler = new SwitchPredicate(14);
                // ActionCommand kind 1 sends ACTION_SLEEP with reason.
                stream.subscribe(tickConsumer, new FunctionAdapter2(27, errorHandler), new ActionCommand(owner, reason, 1));
                return Unit.INSTANCE;
            }
        }
    }
}
