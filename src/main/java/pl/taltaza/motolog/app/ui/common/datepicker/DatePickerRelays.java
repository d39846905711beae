package pl.taltaza.motolog.app.ui.common.datepicker;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

/**
 * Relays shared by the picker fragments; date and time events carry a tag, dismissals do not, so
 * every listener sees every dismissal.
 */
public class DatePickerRelays {
    public final PublishSubject<Object> dateEvents;
    public final PublishSubject<Object> timeEvents;
    public final PublishSubject<Object> dismissEvents;


    @Inject
    public DatePickerRelays() {
        this.dateEvents = PublishSubject.create();
        this.timeEvents = PublishSubject.create();
        this.dismissEvents = PublishSubject.create();
    }

    public Observable<Long> dateEventsFor(String tag) {
        // Type 0 selects the date-event branch of DateTagPredicate. The picked day goes on as its
        // local-midnight millis (the merged lambdas n_2 kinds 6 and 5 of the R8 build).
        Observable<Object> matching = dateEvents.filter(new DateTagPredicate(tag, 0));
        return matching.map(event -> ((DatePickedEvent) event).timeMillis);
    }

    /** Shows the date picker at time under tag; the picked day comes back through dateEventsFor(tag). */
    public void showDatePickerDialog(androidx.fragment.app.FragmentActivity activity, long time, long minDate, String tag) {
        app.fuel.ActivityNavigator.Companion.showDatePicker(activity, time, tag);
    }

    public Observable<TimeOfDay> timeEventsFor(String tag) {
        // Type 1 selects the time-event branch; the picked time of day goes on (n_2 kind 7).
        Observable<Object> matching = timeEvents.filter(new DateTagPredicate(tag, 1));
        return matching.map(event -> ((TimePickedEvent) event).time);
    }
}
