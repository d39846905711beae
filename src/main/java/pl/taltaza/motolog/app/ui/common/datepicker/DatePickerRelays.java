package pl.taltaza.motolog.app.ui.common.datepicker;

import f5.B_2;
import f5.G_2;

import h1.n_2;

import javax.inject.Inject;

/**
 * Relays shared by the picker fragments; date and time events carry a tag, dismissals do not, so
 * every listener sees every dismissal.
 */
public class DatePickerRelays {
    public final s5.f dateEvents;
    public final s5.f timeEvents;
    public final s5.f dismissEvents;


    @Inject
    public DatePickerRelays() {
        this.dateEvents = new s5.f();
        this.timeEvents = new s5.f();
        this.dismissEvents = new s5.f();
    }

    public G_2 dateEventsFor(String tag) {
        // Type 0 selects the date-event branch of DateTagPredicate.
        B_2 matching = new B_2(dateEvents, new DateTagPredicate(tag, 0), 0);
        G_2 mapped = new G_2(matching, new n_2(6), 2);

        return new G_2(mapped, new n_2(5), 2);
    }

    public G_2 timeEventsFor(String tag) {
        // Type 1 selects the time-event branch.
        B_2 matching = new B_2(timeEvents, new DateTagPredicate(tag, 1), 0);

        return new G_2(matching, new n_2(7), 2);
    }
}
