/*
 * Task body whose kind selects one of four jobs, casting primary and secondary to the types that
 * job needs. Kind 0 saves a fill through a FillPresenter. Kind 1 finishes a trip: it may trigger a
 * review prompt, subscribes a trip handler, logs analytics and refreshes the presenter. Kind 2
 * schedules a notification for each reminder in a list; any other kind schedules a single
 * reminder. Each branch calls emitter.onComplete only after its work returns.
 */
package app.fuel2;

import android.os.Bundle;

import java.util.List;

import app.analytics2.LongTripTrigger;
import app.analytics2.ReviewTrapController;
import app.analytics2.TripAddedFunction;
import app.reminder3.ReminderRepository2;
import app.tracking.FunctionAdapter;
import app.tracking.LocationServicePresenter;
import app.tracking.TripActionHandler;
import pl.taltaza.motolog.app.NotificationAlarm;
import pl.taltaza.motolog.common.model.fill.Fill;
import pl.taltaza.motolog.common.model.reminder.Reminder;
import pl.taltaza.motolog.common.model.trip.Trip;

public final class BackgroundTask implements Q4.f {

    /**
     * The cast types depend on kind, so a mismatched pair throws ClassCastException inside a.
     */
    private final int kind;
    private final Object primary;
    private final Object secondary;

    public BackgroundTask(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @SuppressWarnings("unchecked")
    @Override public final void a(Q4.d emitter) {
        var secondary 
            = this.secondary;

        var primary 
            = this.primary;
        
        switch (this.kind) {

            case 0:
                ((FillPresenter)primary).saveFill((Fill)secondary);
                emitter.onComplete();
                return;

            case 1: {
                var trip 
                    = (Trip)primary;

                long distanceFromGps 
                    = trip.getDistanceFromGps();

                var presenter 
                    = (LocationServicePresenter)secondary;

                // Only a GPS distance strictly above 1000 triggers the review trap; exactly 1000
                // does not.
                if (distanceFromGps > 1000L) {
                    var reviewTrap 
                        = (ReviewTrapController)presenter.reviewTrap;

                    reviewTrap.trigger(LongTripTrigger.class, TripAddedFunction.INSTANCE);
                }

                c5.T_2 stored 
                    = presenter.repository.observe();

                d5.D_2 mapped 
                    = new d5.D_2(stored, 6);

                f5.c_2 state 
                    = presenter.observeState();

                // The mapped repository stream and the presenter state are combined through
                // q5.i.a. The f5.x_2 built over them is then subscribed with a FunctionAdapter
                // wrapping a TripActionHandler for this trip.
                Q4.s_2 combined 
                    = q5.i.a(mapped, state);

                Q4.l_2 first 
                    = new f5.x_2(combined);

                var handler 
                    = new TripActionHandler(trip, presenter);

                first.a(new FunctionAdapter(19, handler));

                var analytics 
                    = presenter.analytics;

                Bundle bundle 
                    = new Bundle();

                // The timestamp difference is integer-divided by 1000; for example, end 125500 and
                // start 5000 give 120500, which logs as 120.
                bundle.putLong("TRIP_DURATION_IN_S", (trip.getTimestampEnd() - trip.getTimestampStart()) / 1000);
                bundle.putLong("TRIP_DISTANCE", trip.getDistanceFromGps());
                analytics.client.logEvent(bundle, "TRIP_FINISHED");

                presenter.refresh();
                emitter.onComplete();
                return;
            }

            case 2:
                var it2 
                    = ((List<Reminder>)primary).iterator();

                while (it2.hasNext()) {
                    var reminder 
                        = it2.next();
                    
                    // An empty list schedules nothing and just completes.
                    var context 
                        = ((ReminderRepository2)secondary).context;
                    
                    NotificationAlarm.scheduleNotification(context, reminder);
                }
                
                emitter.onComplete();
                return;

            default:
                // The roles are the reverse of kind 2: primary is the repository and secondary is
                // a single Reminder.
                var reminderRepo 
                    = (ReminderRepository2)primary;
                
                var reminder2 
                    = (Reminder)secondary;
                
                var reminderContext 
                    = reminderRepo.context;
                
                NotificationAlarm.scheduleNotification(reminderContext, reminder2);
                
                emitter.onComplete();
                return;

        }
    }
}
